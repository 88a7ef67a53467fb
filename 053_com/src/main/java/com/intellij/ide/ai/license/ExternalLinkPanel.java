package com.intellij.ide.ai.license;

import com.intellij.icons.AllIcons;
import com.intellij.ide.ai.Config;
import com.intellij.ide.ai.ResourceCache;
import com.intellij.ide.consent.CardKey;
import com.intellij.ide.ai.card.InputValidator;
import com.intellij.ide.dialogs.AppSettings;
import com.intellij.ide.dialogs.CheckerFactory;
import com.intellij.ide.ai.consent.LanguageInfo;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Consent panel with external link entries and toggles.
 *
 * <p>Members and fields of other classes are reached through {@link ReflectionHelper},
 * looked up by constant ids combined with the long key passed to each method.
 */
final class ExternalLinkPanel extends AbstractAiTask implements ConsentState {
    @NotNull
    private static final StringTable<@NotNull Boolean> firstToggle;
    @NotNull
    private static final StringTable<@NotNull Boolean> secondToggle;
    @Nullable
    private Component2 model;
    private static final String[] decodedStrings;
    private static final String[] decodedCache;

    // Fills the encoded string table and the static toggles.
    static {
        String[] strings = new String[11];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0019';
        int offset = -1;
        chunks: while (true) {
            int seed = 89;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = remaining;
                        if (remaining <= index) {
                            String decoded = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    decodedStrings = strings;
                                    decodedCache = new String[11];
                                    firstToggle = new StringTable<>();
                                    secondToggle = new StringTable<>();
                                    break chunks;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue chunks;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 100;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorSeed = mask;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] output = target;
                        int outputIndex = position;
                        int seedValue = xorSeed;
                        char original = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 53;
                                break;
                            case 1:
                                salt = 55;
                                break;
                            case 2:
                                salt = 46;
                                break;
                            case 3:
                                salt = 59;
                                break;
                            case 4:
                                salt = 96;
                                break;
                            case 5:
                                salt = 33;
                                break;
                            default:
                                salt = 64;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (seedValue ^ salt));
                        index++;
                        if (mask != 0) {
                            decoding = 1;
                            break;
                        }
                        xorSeed = mask;
                        target = buffer;
                        position = mask;
                    }
                }
            }
        }
    }

    ExternalLinkPanel(
        @NotNull Config provider,
        @NotNull long offerId,
        @NotNull ResourceCache resourceCache,
        @NotNull AppSettings selectedLanguage,
        @NotNull InputValidator inputValidator,
        @NotNull CheckerFactory flowConfig
    ) {
        super(offerId ^ 0x9001e54493L, provider, resourceCache, selectedLanguage, inputValidator, flowConfig);
        long initKey = offerId ^ 0x6b38f788ce94L;
        try {
            Object[] initArgs = ReflectionHelper.args(initKey);
            Method initMethod = ReflectionHelper.method(-4798934747911581539L, offerId);
            try {
                initMethod.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void initComponents(
        long offerId
    ) {
        try {
            long setKey = offerId ^ 0x491662b8ae0aL;
            long packedKey = offerId ^ 0x1b52ed253fe6L;
            int packedHigh = (int) (packedKey >>> 32);
            int packedMiddle = (int) (packedKey << 32 >>> 48);
            int packedLow = (int) (packedKey << 48 >>> 48);
            long messageKey = offerId ^ 0x32ae1c0e5d1fL;
            long linkKey = offerId ^ 0xca67381843L;
            long conditionKey = offerId ^ 0x2a07cc8b58a0L;
            long confirmationKey = offerId ^ 0x330baf2889c5L;
            long listenerKey = offerId ^ 0x69c9571800dbL;
            long pairKey = offerId ^ 0x290736463b87L;
            Object[] firstArgs = ReflectionHelper.args(setKey, ReflectionHelper.field(8439320137988959361L, offerId).get(null), Boolean.valueOf(false));
            Method firstSetter = ReflectionHelper.method(8485300012260365751L, offerId);
            try {
                firstSetter.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(setKey, ReflectionHelper.field(8354262170693320270L, offerId).get(null), Boolean.valueOf(false));
            Method secondSetter = ReflectionHelper.method(8485300012260365751L, offerId);
            try {
                secondSetter.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = ReflectionHelper.args(setKey, ReflectionHelper.field(8354374127008521042L, offerId).get(null), Boolean.valueOf(false));
            Method thirdSetter = ReflectionHelper.method(8485300012260365751L, offerId);
            try {
                thirdSetter.invoke(this, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object fourthField = ReflectionHelper.field(8439077426946580878L, offerId).get(null);
            Object[] defaultArgs = ReflectionHelper.noArgs();
            Method defaultFactory = ReflectionHelper.method(8522937177462454174L, offerId);
            Object defaultValue;
            try {
                defaultValue = defaultFactory.invoke(null, defaultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fourthArgs = ReflectionHelper.args(setKey, fourthField, defaultValue);
            Method fourthSetter = ReflectionHelper.method(8485300012260365751L, offerId);
            try {
                fourthSetter.invoke(this, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object languageSource = ReflectionHelper.field(8449112941374048230L, offerId).get(this);
            Object[] languageArgs = ReflectionHelper.args(packedHigh, (short) packedMiddle, packedLow);
            Method languageGetter = ReflectionHelper.method(8362034052775812644L, offerId);
            Object languages;
            try {
                languages = languageGetter.invoke(languageSource, languageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.args(languages);
            Method streamFactory = ReflectionHelper.method(8461968011302192364L, offerId);
            Object stream;
            try {
                stream = streamFactory.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<LanguageInfo, String>) LanguageInfo::getDisplayName);
            Method mapMethod = ReflectionHelper.method(8461996540667621000L, offerId);
            Object names;
            try {
                names = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] joinArgs = ReflectionHelper.args("");
            Method joinMethod = ReflectionHelper.method(8443686910002351732L, offerId);
            Object joined;
            try {
                joined = joinMethod.invoke(names, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String languageText = (String) joined;
            Object linkField = ReflectionHelper.field(8439710994408974620L, offerId).get(null);
            Object[] messageArgs = ReflectionHelper.args(decodeString(2089911150 - 12633, -2089911150 - -7021, (int) offerId), messageKey, new Object[0]);
            Method messageMethod = ReflectionHelper.method(8534743327198965783L, offerId);
            String linkText;
            try {
                linkText = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionHelper.args(setKey, linkField, new LicenseLinkAction(linkText, AllIcons.Ide.External_link_arrow, linkKey, languageText));
            Method linkSetter = ReflectionHelper.method(8485300012260365751L, offerId);
            try {
                linkSetter.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object choiceField = ReflectionHelper.field(8438919663539444346L, offerId).get(null);
            Object[] choiceArgs = ReflectionHelper.args(ReflectionHelper.field(8426868604974754082L, offerId).get(null), ReflectionHelper.field(8426988401701818148L, offerId).get(null),
                    ReflectionHelper.field(8427031969730629562L, offerId).get(null), ReflectionHelper.field(8427108819558521145L, offerId).get(null));
            Method choiceFactory = ReflectionHelper.method(8374754668118363050L, offerId);
            Object choices;
            try {
                choices = choiceFactory.invoke(null, choiceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] choiceSetterArgs = ReflectionHelper.args(setKey, choiceField, choices);
            Method choiceSetter = ReflectionHelper.method(8485300012260365751L, offerId);
            try {
                choiceSetter.invoke(this, choiceSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] conditionArgs = ReflectionHelper.args(ReflectionHelper.field(8439325982090367606L, offerId).get(null), ReflectionHelper.field(8439077426946580878L, offerId).get(null), conditionKey,
                    (Function<Set, Boolean>) set -> {
                try {
                    long lambdaKey = 10659954982934L;
                    String[] flags = StringTable.getStrings();
                    boolean result;
                    try {
                        Object[] checkArgs = ReflectionHelper.noArgs();
                        Method checkMethod = ReflectionHelper.method(-9089773412173610080L, lambdaKey);
                        try {
                            result = (Boolean) checkMethod.invoke(set, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags == null) {
                            result = !result;
                        }
                    } catch (IllegalArgumentException e) {
                        throw wrap(e);
                    }
                    return result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method conditionMethod = ReflectionHelper.method(8440474686584059361L, offerId);
            try {
                conditionMethod.invoke(this, conditionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] confirmationArgs = ReflectionHelper.args(ReflectionHelper.field(8439320137988959361L, offerId).get(null), ReflectionHelper.field(8446085096423692861L, offerId).get(null),
                    ReflectionHelper.field(8439077426946580878L, offerId).get(null), (BiFunction<CardEvent, Set, Boolean>) (event, set) -> {
                try {
                    long lambdaKey = 30552454549848L;
                    long firstKey = lambdaKey ^ 0x39101d84b0c1L;
                    long secondKey = lambdaKey ^ 0x2bf6d8068102L;
                    String[] flags = StringTable.getStrings();
                    boolean result;
                    decided: {
                        rejected: {
                            Object action;
                            try {
                                action = event;
                                if (flags == null) {
                                    if (action == null) {
                                        break rejected;
                                    }
                                    action = event;
                                }
                            } catch (IllegalArgumentException e) {
                                throw wrap(e);
                            }
                            resolved: {
                                IllegalArgumentException failure;
                                try {
                                    if (flags != null) {
                                        break resolved;
                                    }
                                    Object[] checkArgs = ReflectionHelper.args(firstKey);
                                    Method checkMethod = ReflectionHelper.method(6047896799986987241L, lambdaKey);
                                    Object target = action;
                                    boolean checked;
                                    try {
                                        checked = (Boolean) checkMethod.invoke(target, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (checked) {
                                        break rejected;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw wrap(e);
                                    } catch (IllegalArgumentException inner) {
                                        failure = inner;
                                        throw wrap(failure);
                                    }
                                }
                                try {
                                    Object[] actionArgs = ReflectionHelper.args(secondKey);
                                    Method actionMethod = ReflectionHelper.method(6047367462936295537L, lambdaKey);
                                    try {
                                        action = actionMethod.invoke(event, actionArgs);
                                        break resolved;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                }
                                throw wrap(failure);
                            }
                            IllegalArgumentException failure;
                            try {
                                if (action != (CardKey) ReflectionHelper.field(6043638053712483981L, lambdaKey).get(null)) {
                                    break rejected;
                                }
                                Object[] checkArgs = ReflectionHelper.noArgs();
                                Method checkMethod = ReflectionHelper.method(5806460732660634350L, lambdaKey);
                                try {
                                    result = (Boolean) checkMethod.invoke(set, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flags != null) {
                                    break decided;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw wrap(e);
                                } catch (IllegalArgumentException inner) {
                                    failure = inner;
                                    throw wrap(failure);
                                }
                            }
                            try {
                                if (result) {
                                    break rejected;
                                }
                                result = true;
                                break decided;
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                            throw wrap(failure);
                        }
                        result = false;
                    }
                    return result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, confirmationKey);
            Method confirmationMethod = ReflectionHelper.method(8443321461726976127L, offerId);
            try {
                confirmationMethod.invoke(this, confirmationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(8446666796827441315L, offerId).get(null), (Consumer<ConsentCallback>) callback -> {
                try {
                    long lambdaKey = 60427323660275L;
                    long registerKey = lambdaKey ^ 0x5bd57ea020dcL;
                    String[] flags = StringTable.getStrings();
                    ConsentCallback target;
                    try {
                        target = callback;
                        if (flags == null) {
                            if (target == null) {
                                return;
                            }
                            target = callback;
                        }
                    } catch (IllegalArgumentException e) {
                        throw wrap(e);
                    }
                    Object[] registerArgs = ReflectionHelper.args(registerKey, ReflectionHelper.field(6139980689911704843L, lambdaKey).get(null), (Consumer<Component2>) component -> {
                        try {
                            long innerKey = 33992231863460L;
                            long acceptKey = innerKey ^ 0x2437c1e1c20aL;
                            long rejectKey = innerKey ^ 0x73c5f56b8444L;
                            String[] innerFlags = StringTable.getStrings();
                            store: {
                                IllegalArgumentException failure;
                                other: {
                                    handled: {
                                        IllegalArgumentException innerFailure;
                                        try {
                                            if (innerFlags != null) {
                                                break handled;
                                            }
                                            if (!(component instanceof ConsentState)) {
                                                break other;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            try {
                                                throw wrap(e);
                                            } catch (IllegalArgumentException inner) {
                                                innerFailure = inner;
                                                throw wrap(innerFailure);
                                            }
                                        }
                                        try {
                                            Object[] stateArgs = ReflectionHelper.args(acceptKey);
                                            Method stateMethod = ReflectionHelper.method(-4565859551331042882L, innerKey);
                                            try {
                                                stateMethod.invoke(this, stateArgs);
                                                break handled;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (IllegalArgumentException e) {
                                            innerFailure = e;
                                        }
                                        throw wrap(innerFailure);
                                    }
                                    try {
                                        if (innerFlags == null) {
                                            break store;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        throw wrap(failure);
                                    }
                                }
                                try {
                                    Object[] stateArgs = ReflectionHelper.args(rejectKey);
                                    Method stateMethod = ReflectionHelper.method(-4565756680734621303L, innerKey);
                                    try {
                                        stateMethod.invoke(this, stateArgs);
                                        break store;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                }
                                throw wrap(failure);
                            }
                            ReflectionHelper.field(-4566399143469690894L, innerKey).set(this, component);
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    Method registerMethod = ReflectionHelper.method(6149890611707832831L, lambdaKey);
                    ConsentCallback receiver = target;
                    try {
                        registerMethod.invoke(receiver, registerArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method listenerMethod = ReflectionHelper.method(8464546200045165198L, offerId);
            try {
                listenerMethod.invoke(this, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairArgs = ReflectionHelper.args(ReflectionHelper.field(8439320137988959361L, offerId).get(null), ReflectionHelper.field(8354262170693320270L, offerId).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 47261556343207L;
                    long checkKey = lambdaKey ^ 0x733e16332b95L;
                    long approveKey = lambdaKey ^ 0x7da801c1c18bL;
                    String[] flags = StringTable.getStrings();
                    boolean value;
                    read: {
                        IllegalArgumentException failure;
                        try {
                            value = (Boolean) pair.getFirst();
                            if (flags != null) {
                                break read;
                            }
                            if (!value) {
                                return;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw wrap(e);
                            } catch (IllegalArgumentException inner) {
                                failure = inner;
                                throw wrap(failure);
                            }
                        }
                        try {
                            value = (Boolean) pair.getSecond();
                            break read;
                        } catch (IllegalArgumentException e) {
                            failure = e;
                        }
                        throw wrap(failure);
                    }
                    ExternalLinkPanel panel;
                    approve: {
                        checked: {
                            IllegalArgumentException failure;
                            IllegalArgumentException secondFailure;
                            failed: {
                                try {
                                    if (flags != null) {
                                        break checked;
                                    }
                                    if (!value) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw wrap(e);
                                    } catch (IllegalArgumentException inner) {
                                        failure = inner;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        panel = this;
                                        if (flags != null) {
                                            break approve;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        break failed;
                                    }
                                    Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(406341100045397249L, lambdaKey).get(null), checkKey);
                                    Method checkMethod = ReflectionHelper.method(230852722505797822L, lambdaKey);
                                    ExternalLinkPanel receiver = panel;
                                    Object checkResult;
                                    try {
                                        checkResult = checkMethod.invoke(receiver, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    value = (Boolean) checkResult;
                                    break checked;
                                } catch (IllegalArgumentException e) {
                                    secondFailure = e;
                                    throw wrap(secondFailure);
                                }
                            }
                            try {
                                throw wrap(failure);
                            } catch (IllegalArgumentException e) {
                                secondFailure = e;
                            }
                            throw wrap(secondFailure);
                        }
                        if (!value) {
                            return;
                        }
                        panel = this;
                    }
                    Object[] approveArgs = ReflectionHelper.args(approveKey);
                    Method approveMethod = ReflectionHelper.method(406142459379222092L, lambdaKey);
                    ExternalLinkPanel approveTarget = panel;
                    try {
                        approveMethod.invoke(approveTarget, approveArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, pairKey);
            Method pairMethod = ReflectionHelper.method(8455204957137289040L, offerId);
            try {
                pairMethod.invoke(this, pairArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void updateState(
        long offerId
    ) {
        try {
            long setKey = offerId ^ 0x7722b12fdf50L;
            long eventKey = offerId ^ 0x631849722c9cL;
            long actionKey = offerId ^ 0xae2fb33d6f4L;
            String[] flags = StringTable.getStrings();
            boolean isProvider = ReflectionHelper.field(192177160595082744L, offerId).get(this) instanceof Provider;
            String[] currentFlags = flags;
            ExternalLinkPanel panel;
            StringTable toggle;
            selected: {
                shown: {
                    IllegalArgumentException failure;
                    try {
                        panel = this;
                        toggle = (StringTable) ReflectionHelper.field(192121195080575496L, offerId).get(null);
                        if (currentFlags != null) {
                            break selected;
                        }
                        Object[] showArgs = ReflectionHelper.args(setKey, toggle, Boolean.valueOf(true));
                        Method showMethod = ReflectionHelper.method(332115542933693677L, offerId);
                        ExternalLinkPanel receiver = panel;
                        try {
                            showMethod.invoke(receiver, showArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (isProvider) {
                            break shown;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw wrap(e);
                        } catch (IllegalArgumentException inner) {
                            failure = inner;
                            throw wrap(failure);
                        }
                    }
                    try {
                        Object extraField = ReflectionHelper.field(308388830836969684L, offerId).get(null);
                        Object[] factoryArgs = ReflectionHelper.noArgs();
                        Method factoryMethod = ReflectionHelper.method(512759446805006020L, offerId);
                        Object extraValue;
                        try {
                            extraValue = factoryMethod.invoke(null, factoryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] extraArgs = ReflectionHelper.args(setKey, extraField, extraValue);
                        Method extraSetter = ReflectionHelper.method(332115542933693677L, offerId);
                        try {
                            extraSetter.invoke(this, extraArgs);
                            break shown;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw wrap(failure);
                }
                panel = this;
                toggle = (StringTable) ReflectionHelper.field(318835907372870503L, offerId).get(null);
            }
            Object[] eventArgs = ReflectionHelper.args(toggle, eventKey);
            Method eventMethod = ReflectionHelper.method(305461328185841591L, offerId);
            ExternalLinkPanel eventTarget = panel;
            Object eventValue;
            try {
                eventValue = eventMethod.invoke(eventTarget, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CardEvent cardEvent = (CardEvent) eventValue;
            boolean matched;
            result: {
                mismatch: {
                    Object action;
                    Object expected;
                    IllegalArgumentException failure;
                    compare: {
                        lookup: {
                            IllegalArgumentException innerFailure;
                            try {
                                action = cardEvent;
                                expected = currentFlags;
                                if (offerId <= 0L) {
                                    break compare;
                                }
                                if (expected != null) {
                                    break lookup;
                                }
                                if (action == null) {
                                    break mismatch;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw wrap(e);
                                } catch (IllegalArgumentException inner) {
                                    innerFailure = inner;
                                    throw wrap(innerFailure);
                                }
                            }
                            try {
                                Object[] actionArgs = ReflectionHelper.args(actionKey);
                                Method actionMethod = ReflectionHelper.method(295744159135297415L, offerId);
                                try {
                                    action = actionMethod.invoke(cardEvent, actionArgs);
                                    break lookup;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                innerFailure = e;
                            }
                            throw wrap(innerFailure);
                        }
                        try {
                            expected = ReflectionHelper.field(299896049259348347L, offerId).get(null);
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw wrap(failure);
                        }
                    }
                    try {
                        if (action == (CardKey) expected) {
                            matched = true;
                            break result;
                        }
                        break mismatch;
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw wrap(failure);
                }
                matched = false;
            }
            boolean completed = matched;
            StringTable completedToggle;
            boolean completedValue;
            try {
                completedToggle = (StringTable) ReflectionHelper.field(192092492428988180L, offerId).get(null);
                completedValue = completed;
                if (currentFlags == null) {
                    completedValue = !completedValue;
                }
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
            Object[] completedArgs = ReflectionHelper.args(setKey, completedToggle, Boolean.valueOf(completedValue));
            Method completedSetter = ReflectionHelper.method(332115542933693677L, offerId);
            try {
                completedSetter.invoke(this, completedArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void refresh(
        long offerId
    ) {
        try {
            Object[] setterArgs = ReflectionHelper.args(offerId ^ 0x20d085a5991eL, ReflectionHelper.field(4964333240557218886L, offerId).get(null), Boolean.valueOf(false));
            Method setter = ReflectionHelper.method(4815964977732559523L, offerId);
            try {
                setter.invoke(this, setterArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Adds the item to or removes it from the stored item set, depending on {@code required}.
     */
    @Override
    public void addEntry(
        @NotNull long offerId,
        @NotNull ConsentItem item,
        boolean required
    ) {
        try {
            long readKey = offerId ^ 0x3c18cbdd35b7L;
            long writeKey = offerId ^ 0x28223380c67bL;
            String[] flags = StringTable.getStrings();
            Object[] readArgs = ReflectionHelper.args(ReflectionHelper.field(2120281736638319103L, offerId).get(null), readKey);
            Method readMethod = ReflectionHelper.method(2095977528938057372L, offerId);
            Object current;
            try {
                current = readMethod.invoke(this, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet currentSet = new HashSet<>((Collection) current);
            updated: {
                IllegalArgumentException failure;
                removeItem: {
                    IllegalArgumentException innerFailure;
                    rethrowInner: {
                        try {
                            if (flags != null) {
                                break updated;
                            }
                            if (!required) {
                                break removeItem;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw wrap(e);
                            } catch (IllegalArgumentException inner) {
                                innerFailure = inner;
                                break rethrowInner;
                            }
                        }
                        try {
                            try {
                                Object[] addArgs = ReflectionHelper.args(item);
                                Method addMethod = ReflectionHelper.method(1981626399380465597L, offerId);
                                try {
                                    addMethod.invoke(currentSet, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (offerId >= 0L) {
                                    if (flags != null) {
                                        break removeItem;
                                    }
                                    break updated;
                                }
                                return;
                            } catch (IllegalArgumentException e) {
                                innerFailure = e;
                            }
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw wrap(failure);
                        }
                    }
                    try {
                        throw wrap(innerFailure);
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw wrap(failure);
                    }
                }
                try {
                    Object[] removeArgs = ReflectionHelper.args(item);
                    Method removeMethod = ReflectionHelper.method(1981815854938406927L, offerId);
                    try {
                        ((Boolean) removeMethod.invoke(currentSet, removeArgs)).booleanValue();
                        break updated;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw wrap(failure);
            }
            Object[] writeArgs = ReflectionHelper.args(writeKey, ReflectionHelper.field(2120281736638319103L, offerId).get(null), currentSet);
            Method writeMethod = ReflectionHelper.method(2139410291176111558L, offerId);
            try {
                writeMethod.invoke(this, writeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void attach(
        long offerId
    ) {
        try {
            long packedKey = offerId ^ 0x7715a3033444L;
            int packedHigh = (int) (packedKey >>> 32);
            int packedMiddle = (int) (packedKey << 32 >>> 48);
            int packedLow = (int) (packedKey << 48 >>> 48);
            long readyKey = offerId ^ 0x29a7e3e7c2cfL;
            String[] flags = StringTable.getStrings();
            Object[] createArgs = ReflectionHelper.args(packedHigh, (short) packedMiddle, packedLow, this);
            Method createMethod = ReflectionHelper.method(-4311536251818324050L, offerId);
            ConsentCallback callback;
            String[] currentFlags;
            try {
                callback = (ConsentCallback) createMethod.invoke(null, createArgs);
                currentFlags = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConsentCallback target;
            Object[] readyArgs;
            prepared: {
                try {
                    target = callback;
                    readyArgs = currentFlags;
                    if (offerId <= 0L) {
                        break prepared;
                    }
                    if (readyArgs == null) {
                        if (target == null) {
                            return;
                        }
                        target = callback;
                    }
                } catch (IllegalArgumentException e) {
                    throw wrap(e);
                }
                readyArgs = ReflectionHelper.args(readyKey);
            }
            Method readyMethod = ReflectionHelper.method(-4311627321379327641L, offerId);
            ConsentCallback receiver = target;
            Object[] invokeArgs = readyArgs;
            try {
                readyMethod.invoke(receiver, invokeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static IllegalArgumentException wrap(
            IllegalArgumentException cause
    ) {
        return cause;
    }

    private static String decodeString(
            int position,
            int fieldHash,
            int keyInt
    ) {
        int tableIndex = (position ^ keyInt ^ 9697) & 65535;
        if (decodedCache[tableIndex] == null) {
            String encodedText = decodedStrings[tableIndex];
            char[] encoded = encodedText.toCharArray();
            int charVal = encoded[0] & 255;
            int lengthV;
            switch (charVal) {
                case 0:
                    lengthV = 205;
                    break;
                case 1:
                    lengthV = 60;
                    break;
                case 2:
                    lengthV = 11;
                    break;
                case 3:
                    lengthV = 225;
                    break;
                case 4:
                    lengthV = 177;
                    break;
                case 5:
                    lengthV = 137;
                    break;
                case 6:
                    lengthV = 174;
                    break;
                case 7:
                    lengthV = 145;
                    break;
                case 8:
                    lengthV = 133;
                    break;
                case 9:
                    lengthV = 74;
                    break;
                case 10:
                    lengthV = 14;
                    break;
                case 11:
                    lengthV = 59;
                    break;
                case 12:
                    lengthV = 245;
                    break;
                case 13:
                    lengthV = 218;
                    break;
                case 14:
                    lengthV = 23;
                    break;
                case 15:
                    lengthV = 238;
                    break;
                case 16:
                    lengthV = 134;
                    break;
                case 17:
                    lengthV = 17;
                    break;
                case 18:
                    lengthV = 90;
                    break;
                case 19:
                    lengthV = 132;
                    break;
                case 20:
                    lengthV = 117;
                    break;
                case 21:
                    lengthV = 107;
                    break;
                case 22:
                    lengthV = 171;
                    break;
                case 23:
                    lengthV = 20;
                    break;
                case 24:
                    lengthV = 6;
                    break;
                case 25:
                    lengthV = 86;
                    break;
                case 26:
                    lengthV = 84;
                    break;
                case 27:
                    lengthV = 2;
                    break;
                case 28:
                    lengthV = 148;
                    break;
                case 29:
                    lengthV = 79;
                    break;
                case 30:
                    lengthV = 103;
                    break;
                case 31:
                    lengthV = 43;
                    break;
                case 32:
                    lengthV = 228;
                    break;
                case 33:
                    lengthV = 246;
                    break;
                case 34:
                    lengthV = 92;
                    break;
                case 35:
                    lengthV = 58;
                    break;
                case 36:
                    lengthV = 244;
                    break;
                case 37:
                    lengthV = 216;
                    break;
                case 38:
                    lengthV = 199;
                    break;
                case 39:
                    lengthV = 213;
                    break;
                case 40:
                    lengthV = 118;
                    break;
                case 41:
                    lengthV = 141;
                    break;
                case 42:
                    lengthV = 120;
                    break;
                case 43:
                    lengthV = 143;
                    break;
                case 44:
                    lengthV = 28;
                    break;
                case 45:
                    lengthV = 226;
                    break;
                case 46:
                    lengthV = 52;
                    break;
                case 47:
                    lengthV = 156;
                    break;
                case 48:
                    lengthV = 94;
                    break;
                case 49:
                    lengthV = 105;
                    break;
                case 50:
                    lengthV = 138;
                    break;
                case 51:
                    lengthV = 139;
                    break;
                case 52:
                    lengthV = 100;
                    break;
                case 53:
                    lengthV = 5;
                    break;
                case 54:
                    lengthV = 65;
                    break;
                case 55:
                    lengthV = 167;
                    break;
                case 56:
                    lengthV = 98;
                    break;
                case 57:
                    lengthV = 8;
                    break;
                case 58:
                    lengthV = 80;
                    break;
                case 59:
                    lengthV = 202;
                    break;
                case 60:
                    lengthV = 116;
                    break;
                case 61:
                    lengthV = 56;
                    break;
                case 62:
                    lengthV = 198;
                    break;
                case 63:
                    lengthV = 45;
                    break;
                case 64:
                    lengthV = 35;
                    break;
                case 65:
                    lengthV = 109;
                    break;
                case 66:
                    lengthV = 169;
                    break;
                case 67:
                    lengthV = 89;
                    break;
                case 68:
                    lengthV = 227;
                    break;
                case 69:
                    lengthV = 73;
                    break;
                case 70:
                    lengthV = 203;
                    break;
                case 71:
                    lengthV = 250;
                    break;
                case 72:
                    lengthV = 140;
                    break;
                case 73:
                    lengthV = 115;
                    break;
                case 74:
                    lengthV = 254;
                    break;
                case 75:
                    lengthV = 7;
                    break;
                case 76:
                    lengthV = 88;
                    break;
                case 77:
                    lengthV = 231;
                    break;
                case 78:
                    lengthV = 101;
                    break;
                case 79:
                    lengthV = 13;
                    break;
                case 80:
                    lengthV = 46;
                    break;
                case 81:
                    lengthV = 37;
                    break;
                case 82:
                    lengthV = 55;
                    break;
                case 83:
                    lengthV = 175;
                    break;
                case 84:
                    lengthV = 160;
                    break;
                case 85:
                    lengthV = 69;
                    break;
                case 86:
                    lengthV = 168;
                    break;
                case 87:
                    lengthV = 136;
                    break;
                case 88:
                    lengthV = 181;
                    break;
                case 89:
                    lengthV = 207;
                    break;
                case 90:
                    lengthV = 159;
                    break;
                case 91:
                    lengthV = 122;
                    break;
                case 92:
                    lengthV = 96;
                    break;
                case 93:
                    lengthV = 29;
                    break;
                case 94:
                    lengthV = 153;
                    break;
                case 95:
                    lengthV = 196;
                    break;
                case 96:
                    lengthV = 170;
                    break;
                case 97:
                    lengthV = 165;
                    break;
                case 98:
                    lengthV = 24;
                    break;
                case 99:
                    lengthV = 38;
                    break;
                case 100:
                    lengthV = 63;
                    break;
                case 101:
                    lengthV = 32;
                    break;
                case 102:
                    lengthV = 158;
                    break;
                case 103:
                    lengthV = 114;
                    break;
                case 104:
                    lengthV = 110;
                    break;
                case 105:
                    lengthV = 113;
                    break;
                case 106:
                    lengthV = 155;
                    break;
                case 107:
                    lengthV = 144;
                    break;
                case 108:
                    lengthV = 119;
                    break;
                case 109:
                    lengthV = 164;
                    break;
                case 110:
                    lengthV = 64;
                    break;
                case 111:
                    lengthV = 206;
                    break;
                case 112:
                    lengthV = 221;
                    break;
                case 113:
                    lengthV = 66;
                    break;
                case 114:
                    lengthV = 173;
                    break;
                case 115:
                    lengthV = 162;
                    break;
                case 116:
                    lengthV = 26;
                    break;
                case 117:
                    lengthV = 201;
                    break;
                case 118:
                    lengthV = 200;
                    break;
                case 119:
                    lengthV = 68;
                    break;
                case 120:
                    lengthV = 25;
                    break;
                case 121:
                    lengthV = 57;
                    break;
                case 122:
                    lengthV = 47;
                    break;
                case 123:
                    lengthV = 126;
                    break;
                case 124:
                    lengthV = 188;
                    break;
                case 125:
                    lengthV = 129;
                    break;
                case 126:
                    lengthV = 41;
                    break;
                case 127:
                    lengthV = 211;
                    break;
                case 128:
                    lengthV = 33;
                    break;
                case 129:
                    lengthV = 204;
                    break;
                case 130:
                    lengthV = 197;
                    break;
                case 131:
                    lengthV = 76;
                    break;
                case 132:
                    lengthV = 9;
                    break;
                case 133:
                    lengthV = 50;
                    break;
                case 134:
                    lengthV = 151;
                    break;
                case 135:
                    lengthV = 157;
                    break;
                case 136:
                    lengthV = 236;
                    break;
                case 137:
                    lengthV = 99;
                    break;
                case 138:
                    lengthV = 230;
                    break;
                case 139:
                    lengthV = 237;
                    break;
                case 140:
                    lengthV = 215;
                    break;
                case 141:
                    lengthV = 125;
                    break;
                case 142:
                    lengthV = 193;
                    break;
                case 143:
                    lengthV = 49;
                    break;
                case 144:
                    lengthV = 131;
                    break;
                case 145:
                    lengthV = 10;
                    break;
                case 146:
                    lengthV = 179;
                    break;
                case 147:
                    lengthV = 128;
                    break;
                case 148:
                    lengthV = 127;
                    break;
                case 149:
                    lengthV = 241;
                    break;
                case 150:
                    lengthV = 182;
                    break;
                case 151:
                    lengthV = 44;
                    break;
                case 152:
                    lengthV = 234;
                    break;
                case 153:
                    lengthV = 209;
                    break;
                case 154:
                    lengthV = 255;
                    break;
                case 155:
                    lengthV = 249;
                    break;
                case 156:
                    lengthV = 78;
                    break;
                case 157:
                    lengthV = 223;
                    break;
                case 158:
                    lengthV = 219;
                    break;
                case 159:
                    lengthV = 191;
                    break;
                case 160:
                    lengthV = 72;
                    break;
                case 161:
                    lengthV = 130;
                    break;
                case 162:
                    lengthV = 180;
                    break;
                case 163:
                    lengthV = 152;
                    break;
                case 164:
                    lengthV = 62;
                    break;
                case 165:
                    lengthV = 194;
                    break;
                case 166:
                    lengthV = 229;
                    break;
                case 167:
                    lengthV = 111;
                    break;
                case 168:
                    lengthV = 82;
                    break;
                case 169:
                    lengthV = 95;
                    break;
                case 170:
                    lengthV = 3;
                    break;
                case 171:
                    lengthV = 112;
                    break;
                case 172:
                    lengthV = 142;
                    break;
                case 173:
                    lengthV = 30;
                    break;
                case 174:
                    lengthV = 220;
                    break;
                case 175:
                    lengthV = 224;
                    break;
                case 176:
                    lengthV = 135;
                    break;
                case 177:
                    lengthV = 54;
                    break;
                case 178:
                    lengthV = 150;
                    break;
                case 179:
                    lengthV = 51;
                    break;
                case 180:
                    lengthV = 252;
                    break;
                case 181:
                    lengthV = 124;
                    break;
                case 182:
                    lengthV = 102;
                    break;
                case 183:
                    lengthV = 40;
                    break;
                case 184:
                    lengthV = 104;
                    break;
                case 185:
                    lengthV = 186;
                    break;
                case 186:
                    lengthV = 189;
                    break;
                case 187:
                    lengthV = 4;
                    break;
                case 188:
                    lengthV = 235;
                    break;
                case 189:
                    lengthV = 77;
                    break;
                case 190:
                    lengthV = 184;
                    break;
                case 191:
                    lengthV = 12;
                    break;
                case 192:
                    lengthV = 71;
                    break;
                case 193:
                    lengthV = 212;
                    break;
                case 194:
                    lengthV = 208;
                    break;
                case 195:
                    lengthV = 34;
                    break;
                case 196:
                    lengthV = 87;
                    break;
                case 197:
                    lengthV = 239;
                    break;
                case 198:
                    lengthV = 176;
                    break;
                case 199:
                    lengthV = 163;
                    break;
                case 200:
                    lengthV = 93;
                    break;
                case 201:
                    lengthV = 147;
                    break;
                case 202:
                    lengthV = 172;
                    break;
                case 203:
                    lengthV = 31;
                    break;
                case 204:
                    lengthV = 242;
                    break;
                case 205:
                    lengthV = 233;
                    break;
                case 206:
                    lengthV = 243;
                    break;
                case 207:
                    lengthV = 251;
                    break;
                case 208:
                    lengthV = 22;
                    break;
                case 209:
                    lengthV = 232;
                    break;
                case 210:
                    lengthV = 121;
                    break;
                case 211:
                    lengthV = 210;
                    break;
                case 212:
                    lengthV = 91;
                    break;
                case 213:
                    lengthV = 0;
                    break;
                case 214:
                    lengthV = 81;
                    break;
                case 215:
                    lengthV = 85;
                    break;
                case 216:
                    lengthV = 48;
                    break;
                case 217:
                    lengthV = 161;
                    break;
                case 218:
                    lengthV = 166;
                    break;
                case 219:
                    lengthV = 106;
                    break;
                case 220:
                    lengthV = 247;
                    break;
                case 221:
                    lengthV = 185;
                    break;
                case 222:
                    lengthV = 195;
                    break;
                case 223:
                    lengthV = 192;
                    break;
                case 224:
                    lengthV = 16;
                    break;
                case 225:
                    lengthV = 70;
                    break;
                case 226:
                    lengthV = 240;
                    break;
                case 227:
                    lengthV = 217;
                    break;
                case 228:
                    lengthV = 42;
                    break;
                case 229:
                    lengthV = 67;
                    break;
                case 230:
                    lengthV = 222;
                    break;
                case 231:
                    lengthV = 53;
                    break;
                case 232:
                    lengthV = 248;
                    break;
                case 233:
                    lengthV = 19;
                    break;
                case 234:
                    lengthV = 214;
                    break;
                case 235:
                    lengthV = 146;
                    break;
                case 236:
                    lengthV = 253;
                    break;
                case 237:
                    lengthV = 178;
                    break;
                case 238:
                    lengthV = 27;
                    break;
                case 239:
                    lengthV = 83;
                    break;
                case 240:
                    lengthV = 21;
                    break;
                case 241:
                    lengthV = 15;
                    break;
                case 242:
                    lengthV = 190;
                    break;
                case 243:
                    lengthV = 36;
                    break;
                case 244:
                    lengthV = 18;
                    break;
                case 245:
                    lengthV = 1;
                    break;
                case 246:
                    lengthV = 123;
                    break;
                case 247:
                    lengthV = 39;
                    break;
                case 248:
                    lengthV = 187;
                    break;
                case 249:
                    lengthV = 149;
                    break;
                case 250:
                    lengthV = 154;
                    break;
                case 251:
                    lengthV = 61;
                    break;
                case 252:
                    lengthV = 183;
                    break;
                case 253:
                    lengthV = 97;
                    break;
                case 254:
                    lengthV = 108;
                    break;
                default:
                    lengthV = 75;
            }

            int keyLen = lengthV;
            int seedChar = fieldHash ^ keyInt;
            int posCheck = (seedChar & 255) - keyLen;
            if (posCheck < 0) {
                posCheck += 256;
            }

            int negCheck = ((seedChar & 65535) >>> 8) - keyLen;
            if (negCheck < 0) {
                negCheck += 256;
            }

            for (int i = 0; i < encoded.length; ++i) {
                // Toggle between two checks based on array index parity
                if (i % 2 == 0) {
                    encoded[i] = (char) (encoded[i] ^ posCheck);
                    int rotatedPos = (posCheck >>> 3) | (posCheck << 5);
                    posCheck = (rotatedPos ^ encoded[i]) & 255;
                } else {
                    encoded[i] = (char) (encoded[i] ^ negCheck);
                    int rotatedNeg = (negCheck >>> 3) | (negCheck << 5);
                    negCheck = (rotatedNeg ^ encoded[i]) & 255;
                }
            }

            decodedCache[tableIndex] = new String(encoded).intern();
        }

        return decodedCache[tableIndex];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
