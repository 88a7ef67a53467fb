package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.support.ActivationClient;
import com.intellij.ide.consent.ConsentDialogHost;
import com.intellij.ide.dialogs.Binding;
import com.intellij.ide.support.dialog.Entry;
import com.intellij.ide.dialogs.Options;
import com.intellij.ide.support.model.DialogContext;
import com.intellij.ide.support.model.State;
import com.intellij.ide.reflect.ReflectionHelper;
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

final class SettingsTogglePanel extends AbstractDialogPanel implements ConsumerRunnable {
    @NotNull
    private static final Flags<@NotNull Boolean> trueFlag;
    @NotNull
    private static final Flags<@NotNull Boolean> falseFlag;
    @Nullable
    private Observer listener;
    private static final String[] encoded;
    private static final String[] decoded;

    // Builds the encoded string table and the flag instances.
    static {
        String[] strings = new String[11];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0019';
        int position = -1;
        decoding: while (true) {
            int seed = 55;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int passMode = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int active;
                if (charCount <= 1) {
                    active = 0;
                } else {
                    active = 1;
                }
                while (true) {
                    if (active != 0) {
                        int currentLimit = limit;
                        char[] currentBuffer = buffer;
                        int currentSeed = seedCopy;
                        limit = currentLimit;
                        if (currentLimit <= charIndex) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (passMode) {
                                case 0:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    encoded = strings;
                                    decoded = new String[11];
                                    trueFlag = new Flags<>();
                                    falseFlag = new Flags<>();
                                    break decoding;
                                default:
                                    strings[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue decoding;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            seed = 23;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        active = 0;
                        continue;
                    }
                    int xorSeed = seedCopy;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int seedValue = xorSeed;
                        char current = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 59;
                                break;
                            case 1:
                                mask = 69;
                                break;
                            case 2:
                                mask = 123;
                                break;
                            case 3:
                                mask = 20;
                                break;
                            case 4:
                                mask = 65;
                                break;
                            case 5:
                                mask = 64;
                                break;
                            default:
                                mask = 83;
                                break;
                        }
                        output[outputIndex] = (char) (current ^ (seedValue ^ mask));
                        charIndex++;
                        if (seedCopy != 0) {
                            active = 1;
                            break;
                        }
                        xorSeed = seedCopy;
                        target = buffer;
                        targetIndex = seedCopy;
                    }
                }
            }
        }
    }

    SettingsTogglePanel(@NotNull ConsentDialogHost host, @NotNull ActivationClient activationClient,
            @NotNull Binding binding, @NotNull DialogContext context, @NotNull long key, @NotNull Options options) {
        long parentKey = key ^ 0x6bd8bf7d2054L;
        long initKey = key ^ 0x218bccf80ae7L;
        int initKeyHigh = (int) (initKey >>> 32);
        int initKeyMid = (int) (initKey << 32 >>> 48);
        int initKeyLow = (int) (initKey << 48 >>> 48);
        if (host == null) {
            throwArgumentError(0);
        }
        if (activationClient == null) {
            throwArgumentError(1);
        }
        if (binding == null) {
            throwArgumentError(2);
        }
        if (context == null) {
            throwArgumentError(3);
        }
        if (options == null) {
            throwArgumentError(4);
        }
        super(host, parentKey, activationClient, binding, context, options);
        try {
            Object[] initArgs = ReflectionHelper.args(initKeyHigh, initKeyMid, (short) initKeyLow);
            Method initMethod = ReflectionHelper.method(-1807070587911165438L, key);
            try {
                initMethod.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void initialize(int keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long flagKey = key ^ 0x5723f1ab0a6bL;
            long itemsKey = key ^ 0x1910e205e8caL;
            int itemsKeyHigh = (int) (itemsKey >>> 32);
            int itemsKeyMid = (int) (itemsKey << 32 >>> 48);
            int itemsKeyLow = (int) (itemsKey << 48 >>> 48);
            long messageKey = key ^ 0xbf57abfcad6L;
            long linkKey = key ^ 0x1f94f3bc9556L;
            long visibilityKey = key ^ 0xadbe7b7155dL;
            long resultKey = key ^ 0x107aba622a1fL;
            int resultKeyHigh = (int) (resultKey >>> 32);
            int resultKeyMid = (int) (resultKey << 32 >>> 48);
            int resultKeyLow = (int) (resultKey << 48 >>> 48);
            long listenerKey = key ^ 0xc5cff8af064L;
            int listenerKeyHigh = (int) (listenerKey >>> 32);
            int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
            int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
            long choiceKey = key ^ 0x46f2d1bd97a5L;
            int choiceKeyHigh = (int) (choiceKey >>> 32);
            int choiceKeyMid = (int) (choiceKey << 32 >>> 48);
            int choiceKeyLow = (int) (choiceKey << 48 >>> 48);
            Object[] firstFlagArgs = ReflectionHelper.args(flagKey,
                    ReflectionHelper.field(-1522188352296301105L, key).get(null), Boolean.valueOf(false));
            Method firstFlagSetter = ReflectionHelper.method(-1567363531523088366L, key);
            try {
                firstFlagSetter.invoke(this, firstFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondFlagArgs = ReflectionHelper.args(flagKey,
                    ReflectionHelper.field(-1437168020048267175L, key).get(null), Boolean.valueOf(false));
            Method secondFlagSetter = ReflectionHelper.method(-1567363531523088366L, key);
            try {
                secondFlagSetter.invoke(this, secondFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdFlagArgs = ReflectionHelper.args(flagKey,
                    ReflectionHelper.field(-1436993616282741841L, key).get(null), Boolean.valueOf(false));
            Method thirdFlagSetter = ReflectionHelper.method(-1567363531523088366L, key);
            try {
                thirdFlagSetter.invoke(this, thirdFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object highlightFlag = ReflectionHelper.field(-1521108557160582744L, key).get(null);
            Object[] noArgs = ReflectionHelper.emptyArgs();
            Method defaultValueGetter = ReflectionHelper.method(-1605026648338581417L, key);
            Object defaultValue;
            try {
                defaultValue = defaultValueGetter.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] highlightArgs = ReflectionHelper.args(flagKey, highlightFlag, defaultValue);
            Method highlightSetter = ReflectionHelper.method(-1567363531523088366L, key);
            try {
                highlightSetter.invoke(this, highlightArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object owner = ReflectionHelper.field(-1531465122465347305L, key).get(this);
            Object[] itemsArgs = ReflectionHelper.args(itemsKeyHigh, itemsKeyMid, (short) itemsKeyLow);
            Method itemsGetter = ReflectionHelper.method(-1444079538848013980L, key);
            Object items;
            try {
                items = itemsGetter.invoke(owner, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.args(items);
            Method streamFactory = ReflectionHelper.method(-1544581529502426023L, key);
            Object stream;
            try {
                stream = streamFactory.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapperArgs = ReflectionHelper.args((Function<Entry, String>) Entry::getText);
            Method mapMethod = ReflectionHelper.method(-1544351993961426570L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapperArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] joinArgs = ReflectionHelper.args("");
            Method joinMethod = ReflectionHelper.method(-1526614204181134579L, key);
            Object joined;
            try {
                joined = joinMethod.invoke(mapped, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String joinedText = (String) joined;
            Object linkFlag = ReflectionHelper.field(-1521746486173337899L, key).get(null);
            Object[] messageArgs = ReflectionHelper.args(messageKey,
                    decode(1100725860 - (char) -6764, 1100594790 + (char) -14801, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(-1617032683769297053L, key);
            String linkText;
            try {
                linkText = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionHelper.args(flagKey, linkFlag,
                    new LinkItem(linkText, AllIcons.Ide.External_link_arrow, linkKey, joinedText));
            Method linkSetter = ReflectionHelper.method(-1567363531523088366L, key);
            try {
                linkSetter.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object layoutFlag = ReflectionHelper.field(-1521288472290451853L, key).get(null);
            Object[] layoutArgs = ReflectionHelper.args(ReflectionHelper.field(-1509812577910602082L, key).get(null),
                    ReflectionHelper.field(-1509565414111094692L, key).get(null),
                    ReflectionHelper.field(-1509649488570042428L, key).get(null),
                    ReflectionHelper.field(-1509430345267882361L, key).get(null));
            Method layoutFactory = ReflectionHelper.method(-1457117714773840570L, key);
            Object layout;
            try {
                layout = layoutFactory.invoke(null, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutSetArgs = ReflectionHelper.args(flagKey, layoutFlag, layout);
            Method layoutSetter = ReflectionHelper.method(-1567363531523088366L, key);
            try {
                layoutSetter.invoke(this, layoutSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] visibilityArgs = ReflectionHelper.args(ReflectionHelper.field(-1521957798005048830L, key).get(null),
                    ReflectionHelper.field(-1521108557160582744L, key).get(null),
                    (Function<Set, Boolean>) set -> {
                try {
                    long innerKey = 97653367940967L;
                    int mode = Flags.primaryMode();
                    boolean result;
                    try {
                        Object[] checkArgs = ReflectionHelper.emptyArgs();
                        Method checkMethod = ReflectionHelper.method(-6436785141486041842L, innerKey);
                        try {
                            result = (Boolean) checkMethod.invoke(set, checkArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (mode == 0) {
                            result = !result;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw wrapError(e1);
                    }
                    return result;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, visibilityKey);
            Method visibilityBinder = ReflectionHelper.method(-1523097298704629793L, key);
            try {
                visibilityBinder.invoke(this, visibilityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionHelper.args(ReflectionHelper.field(-1522188352296301105L, key).get(null),
                    ReflectionHelper.field(-1528705448506370015L, key).get(null), resultKeyHigh,
                    ReflectionHelper.field(-1521108557160582744L, key).get(null),
                    (BiFunction<Observable, Set, Boolean>) (observable, set) -> {
                try {
                    long innerKey = 1488902597429L;
                    long enabledKey = innerKey ^ 0x76364d003be2L;
                    long stateKey = innerKey ^ 0x5422eeb184efL;
                    int mode = Flags.secondaryMode();
                    boolean result;
                    decided: {
                        rejected: {
                            Object value;
                            try {
                                value = observable;
                                if (mode != 0) {
                                    if (value == null) {
                                        break rejected;
                                    }
                                    value = observable;
                                }
                            } catch (IllegalArgumentException e1) {
                                throw wrapError(e1);
                            }
                            resolved: {
                                IllegalArgumentException e1;
                                try {
                                    if (mode == 0) {
                                        break resolved;
                                    }
                                    Object[] callArgs = ReflectionHelper.args(enabledKey);
                                    Method call = ReflectionHelper.method(-6232049961654329404L, innerKey);
                                    Object receiver = value;
                                    boolean enabled;
                                    try {
                                        enabled = (Boolean) call.invoke(receiver, callArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    if (enabled) {
                                        break rejected;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    try {
                                        throw wrapError(e2);
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                        throw wrapError(e1);
                                    }
                                }
                                try {
                                    Object[] callArgs = ReflectionHelper.args(stateKey);
                                    Method call = ReflectionHelper.method(-6232520167889172929L, innerKey);
                                    try {
                                        value = call.invoke(observable, callArgs);
                                        break resolved;
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                } catch (IllegalArgumentException e2) {
                                    e1 = e2;
                                }
                                throw wrapError(e1);
                            }
                            IllegalArgumentException e1;
                            try {
                                if (value != (State) ReflectionHelper.field(-6218834448886555972L, innerKey).get(null)) {
                                    break rejected;
                                }
                                Object[] callArgs = ReflectionHelper.emptyArgs();
                                Method call = ReflectionHelper.method(-6126677189909132964L, innerKey);
                                try {
                                    result = (Boolean) call.invoke(set, callArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (mode == 0) {
                                    break decided;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw wrapError(e2);
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw wrapError(e1);
                                }
                            }
                            try {
                                if (result) {
                                    break rejected;
                                }
                                result = true;
                                break decided;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw wrapError(e1);
                        }
                        result = false;
                    }
                    return result;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, resultKeyMid, (short) resultKeyLow);
            Method resultBinder = ReflectionHelper.method(-1525882791030271189L, key);
            try {
                resultBinder.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenerArgs = ReflectionHelper.args(listenerKeyHigh,
                    ReflectionHelper.field(-1529276839226668024L, key).get(null), listenerKeyMid,
                    (Consumer<SurveyListener>) surveyListener -> {
                try {
                    long innerKey = 127791728468593L;
                    long observerKey = innerKey ^ 0x17c56a84ba1fL;
                    int observerKeyHigh = (int) (observerKey >>> 32);
                    int observerKeyMid = (int) (observerKey << 32 >>> 48);
                    int observerKeyLow = (int) (observerKey << 48 >>> 48);
                    int mode = Flags.primaryMode();
                    SurveyListener candidate;
                    try {
                        candidate = surveyListener;
                        if (mode == 0) {
                            if (candidate == null) {
                                return;
                            }
                            candidate = surveyListener;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw wrapError(e1);
                    }
                    Object[] callArgs = ReflectionHelper.args(observerKeyHigh,
                            ReflectionHelper.field(-6865750560933448123L, innerKey).get(null), observerKeyMid,
                            (Consumer<Observer>) observer -> {
                        try {
                            long nestedKey = 61418208201393L;
                            long attachKey = nestedKey ^ 0x72c343b3c643L;
                            long detachKey = nestedKey ^ 0x315b02c2543eL;
                            int nestedMode = Flags.primaryMode();
                            assign: {
                                IllegalArgumentException e2;
                                detach: {
                                    attached: {
                                        IllegalArgumentException e3;
                                        try {
                                            if (nestedMode != 0) {
                                                break attached;
                                            }
                                            if (!(observer instanceof ConsumerRunnable)) {
                                                break detach;
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            try {
                                                throw wrapError(e4);
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                throw wrapError(e3);
                                            }
                                        }
                                        try {
                                            Object[] nestedArgs = ReflectionHelper.args(attachKey);
                                            Method nestedCall = ReflectionHelper.method(-8162835066079309059L, nestedKey);
                                            try {
                                                nestedCall.invoke(this, nestedArgs);
                                                break attached;
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                        throw wrapError(e3);
                                    }
                                    try {
                                        if (nestedMode == 0) {
                                            break assign;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                        throw wrapError(e2);
                                    }
                                }
                                try {
                                    Object[] nestedArgs = ReflectionHelper.args(detachKey);
                                    Method nestedCall = ReflectionHelper.method(-8163300594291514472L, nestedKey);
                                    try {
                                        nestedCall.invoke(this, nestedArgs);
                                        break assign;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                                throw wrapError(e2);
                            }
                            ReflectionHelper.field(-8163377242590603343L, nestedKey).set(this, observer);
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }, (short) observerKeyLow);
                    Method call = ReflectionHelper.method(-6856011432977104260L, innerKey);
                    SurveyListener receiver = candidate;
                    try {
                        call.invoke(receiver, callArgs);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, (short) listenerKeyLow);
            Method listenerBinder = ReflectionHelper.method(-1547428193719474881L, key);
            try {
                listenerBinder.invoke(this, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] choiceArgs = ReflectionHelper.args(ReflectionHelper.field(-1522188352296301105L, key).get(null),
                    ReflectionHelper.field(-1437168020048267175L, key).get(null), choiceKeyHigh,
                    (Consumer<Pair>) pair -> {
                try {
                    long innerKey = 85030256890833L;
                    long validateKey = innerKey ^ 0x544e61e3a2c3L;
                    long applyKey = innerKey ^ 0x25cf5cc80f15L;
                    int mode = Flags.secondaryMode();
                    boolean accepted;
                    firstChecked: {
                        IllegalArgumentException e1;
                        try {
                            accepted = (Boolean) pair.getFirst();
                            if (mode == 0) {
                                break firstChecked;
                            }
                            if (!accepted) {
                                return;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw wrapError(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                throw wrapError(e1);
                            }
                        }
                        try {
                            accepted = (Boolean) pair.getSecond();
                            break firstChecked;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw wrapError(e1);
                    }
                    SettingsTogglePanel target;
                    ready: {
                        checked: {
                            IllegalArgumentException e1;
                            IllegalArgumentException e2;
                            failed: {
                                try {
                                    if (mode == 0) {
                                        break checked;
                                    }
                                    if (!accepted) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw wrapError(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e1 = e4;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        target = this;
                                        if (mode == 0) {
                                            break ready;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                        break failed;
                                    }
                                    Object[] callArgs = ReflectionHelper.args(validateKey,
                                            ReflectionHelper.field(-2894153067279832972L, innerKey).get(null));
                                    Method call = ReflectionHelper.method(-3368046711995622604L, innerKey);
                                    SettingsTogglePanel receiver = target;
                                    Object outcome;
                                    try {
                                        outcome = call.invoke(receiver, callArgs);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    accepted = (Boolean) outcome;
                                    break checked;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                    throw wrapError(e2);
                                }
                            }
                            try {
                                throw wrapError(e1);
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw wrapError(e2);
                        }
                        if (!accepted) {
                            return;
                        }
                        target = this;
                    }
                    Object[] callArgs = ReflectionHelper.args(applyKey);
                    Method call = ReflectionHelper.method(-2894509064553037582L, innerKey);
                    SettingsTogglePanel receiver = target;
                    try {
                        call.invoke(receiver, callArgs);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, choiceKeyMid, (short) choiceKeyLow);
            Method choiceBinder = ReflectionHelper.method(-1537834332650686051L, key);
            try {
                choiceBinder.invoke(this, choiceArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void refreshState(long key) {
        try {
            long flagKey = key ^ 0x7d9cf9f9ae93L;
            long stateKey = key ^ 0x5c048e6a3de0L;
            long valueKey = key ^ 0x10670efb6328L;
            int mode = Flags.primaryMode();
            boolean listening = ReflectionHelper.field(5257575868210008562L, key).get(this) instanceof Listener;
            int currentMode = mode;
            SettingsTogglePanel target;
            Flags flag;
            chosen: {
                enabled: {
                    IllegalArgumentException e;
                    try {
                        target = this;
                        flag = (Flags) ReflectionHelper.field(5257652760880625495L, key).get(null);
                        if (currentMode != 0) {
                            break chosen;
                        }
                        Object[] enableArgs = ReflectionHelper.args(flagKey, flag, Boolean.valueOf(true));
                        Method enableSetter = ReflectionHelper.method(5676701100610716906L, key);
                        SettingsTogglePanel receiver = target;
                        try {
                            enableSetter.invoke(receiver, enableArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (listening) {
                            break enabled;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw wrapError(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw wrapError(e);
                        }
                    }
                    try {
                        Object defaultFlag = ReflectionHelper.field(5628309229559371088L, key).get(null);
                        Object[] noArgs = ReflectionHelper.emptyArgs();
                        Method defaultGetter = ReflectionHelper.method(5566984032155901103L, key);
                        Object defaultValue;
                        try {
                            defaultValue = defaultGetter.invoke(null, noArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] defaultArgs = ReflectionHelper.args(flagKey, defaultFlag, defaultValue);
                        Method defaultSetter = ReflectionHelper.method(5676701100610716906L, key);
                        try {
                            defaultSetter.invoke(this, defaultArgs);
                            break enabled;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw wrapError(e);
                }
                target = this;
                flag = (Flags) ReflectionHelper.field(5634241459424099545L, key).get(null);
            }
            Object[] stateArgs = ReflectionHelper.args(stateKey, flag);
            Method stateGetter = ReflectionHelper.method(5647869173210907671L, key);
            SettingsTogglePanel receiver = target;
            Object state;
            try {
                state = stateGetter.invoke(receiver, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Observable observable = (Observable) state;
            boolean matched;
            decided: {
                unmatched: {
                    Object value;
                    compare: {
                        IllegalArgumentException e;
                        try {
                            value = observable;
                            if (key < 0L || currentMode != 0) {
                                break compare;
                            }
                            if (value == null) {
                                break unmatched;
                            }
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw wrapError(e1);
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                throw wrapError(e);
                            }
                        }
                        try {
                            Object[] valueArgs = ReflectionHelper.args(valueKey);
                            Method valueGetter = ReflectionHelper.method(5640450293574984184L, key);
                            try {
                                value = valueGetter.invoke(observable, valueArgs);
                                break compare;
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                        throw wrapError(e);
                    }
                    try {
                        if (value == (State) ReflectionHelper.field(5653432885628992891L, key).get(null)) {
                            matched = true;
                            break decided;
                        }
                    } catch (IllegalArgumentException e) {
                        throw wrapError(e);
                    }
                }
                matched = false;
            }
            boolean isMatched = matched;
            Flags stateFlag;
            boolean flagValue;
            try {
                stateFlag = (Flags) ReflectionHelper.field(5257404955855821985L, key).get(null);
                flagValue = isMatched;
                if (currentMode == 0) {
                    flagValue = !flagValue;
                }
            } catch (IllegalArgumentException e) {
                throw wrapError(e);
            }
            Object[] stateFlagArgs = ReflectionHelper.args(flagKey, stateFlag, Boolean.valueOf(flagValue));
            Method stateFlagSetter = ReflectionHelper.method(5676701100610716906L, key);
            try {
                stateFlagSetter.invoke(this, stateFlagArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void resetState(long key) {
        try {
            Object[] resetArgs = ReflectionHelper.args(key ^ 0x3e04b8883ceeL,
                    ReflectionHelper.field(-2698873558736198358L, key).get(null), Boolean.valueOf(false));
            Method resetSetter = ReflectionHelper.method(-2541452909220391273L, key);
            try {
                resetSetter.invoke(this, resetArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void collectMatching(@NotNull Item item, long key, boolean selected) {
        try {
            long itemsKey = key ^ 0xb2d2c62b7b3L;
            long updateKey = key ^ 0x2ab55bf124c0L;
            int mode = Flags.secondaryMode();
            try {
                if (item == null) {
                    Object[] errorArgs = ReflectionHelper.args(5);
                    Method errorMethod = ReflectionHelper.method(-4421371578256180453L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw wrapError(e);
            }
            Object[] itemsArgs = ReflectionHelper.args(itemsKey,
                    ReflectionHelper.field(-4303028617895944445L, key).get(null));
            Method itemsGetter = ReflectionHelper.method(-4309359630526116284L, key);
            Object items;
            try {
                items = itemsGetter.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet set = new HashSet<>((Collection) items);
            updated: {
                IllegalArgumentException e;
                excluded: {
                    IllegalArgumentException e1;
                    failed: {
                        try {
                            if (mode == 0) {
                                break updated;
                            }
                            if (!selected) {
                                break excluded;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw wrapError(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break failed;
                            }
                        }
                        try {
                            try {
                                Object[] includeArgs = ReflectionHelper.args(item);
                                Method includeMethod = ReflectionHelper.method(-4421285074253118151L, key);
                                try {
                                    includeMethod.invoke(set, includeArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (key >= 0L) {
                                    if (mode == 0) {
                                        break excluded;
                                    }
                                    break updated;
                                }
                                return;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw wrapError(e);
                        }
                    }
                    try {
                        throw wrapError(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw wrapError(e);
                    }
                }
                try {
                    Object[] excludeArgs = ReflectionHelper.args(item);
                    Method excludeMethod = ReflectionHelper.method(-4421228515253929453L, key);
                    try {
                        ((Boolean) excludeMethod.invoke(set, excludeArgs)).booleanValue();
                        break updated;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw wrapError(e);
            }
            Object[] updateArgs = ReflectionHelper.args(updateKey,
                    ReflectionHelper.field(-4303028617895944445L, key).get(null), set);
            Method updateSetter = ReflectionHelper.method(-4281543656098230599L, key);
            try {
                updateSetter.invoke(this, updateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void notifyListener(long key) {
        try {
            long lookupKey = key ^ 0x2402da182104L;
            long notifyKey = key ^ 0x5bd677a595caL;
            int mode = Flags.primaryMode();
            Object[] lookupArgs = ReflectionHelper.args(this, lookupKey);
            Method lookupMethod = ReflectionHelper.method(-2827586096940340887L, key);
            SurveyListener found;
            int currentMode;
            try {
                found = (SurveyListener) lookupMethod.invoke(null, lookupArgs);
                currentMode = mode;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SurveyListener candidate;
            try {
                candidate = found;
                if (key <= 0L) {
                    return;
                }
                if (currentMode == 0) {
                    if (candidate == null) {
                        return;
                    }
                    candidate = found;
                }
            } catch (IllegalArgumentException e) {
                throw wrapError(e);
            }
            Object[] notifyArgs = ReflectionHelper.args(notifyKey);
            Method notifyMethod = ReflectionHelper.method(-2827650264854408855L, key);
            SurveyListener receiver = candidate;
            try {
                notifyMethod.invoke(receiver, notifyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Throws the error for a null argument at the given parameter index.
    private static void throwArgumentError(int index) {
        long key = 137937009737675L;
        int mode = Flags.secondaryMode();
        String format;
        Object[] parts;
        nameChosen: {
            IllegalArgumentException e;
            caseFive: {
                IllegalArgumentException e1;
                failFour: {
                    caseFour: {
                        IllegalArgumentException e2;
                        failThree: {
                            caseThree: {
                                IllegalArgumentException e3;
                                failTwo: {
                                    caseTwo: {
                                        IllegalArgumentException e4;
                                        failOne: {
                                            caseOne: {
                                                IllegalArgumentException e5;
                                                failZero: {
                                                    try {
                                                        format = decode(-159905400 + -(char) -17800, -159905400 + -(char) -17351,
                                                                (int) key);
                                                        parts = new Object[3];
                                                        if (mode == 0) {
                                                            break nameChosen;
                                                        }
                                                        switch (index) {
                                                            case 1:
                                                                break caseOne;
                                                            case 2:
                                                                break caseTwo;
                                                            case 3:
                                                                break caseThree;
                                                            case 4:
                                                                break caseFour;
                                                            case 5:
                                                                break caseFive;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        try {
                                                            throw wrapError(e6);
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break failZero;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            parts[0] = decode(-159905400 + -(char) -17803,
                                                                    159905400 + (char) -5490, (int) key);
                                                            if (mode == 0) {
                                                                break caseOne;
                                                            }
                                                            break nameChosen;
                                                        } catch (IllegalArgumentException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break failOne;
                                                    }
                                                }
                                                try {
                                                    throw wrapError(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break failOne;
                                                }
                                            }
                                            try {
                                                try {
                                                    parts[0] = decode(-159905400 + -(char) -17802, -159905400 + -(char) -23259,
                                                            (int) key);
                                                    if (mode == 0) {
                                                        break caseTwo;
                                                    }
                                                    break nameChosen;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break failTwo;
                                            }
                                        }
                                        try {
                                            throw wrapError(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break failTwo;
                                        }
                                    }
                                    try {
                                        try {
                                            parts[0] = decode(-159905400 + -(char) -17805, -159905400 + -(char) -13552, (int) key);
                                            if (mode == 0) {
                                                break caseThree;
                                            }
                                            break nameChosen;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break failThree;
                                    }
                                }
                                try {
                                    throw wrapError(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break failThree;
                                }
                            }
                            try {
                                try {
                                    parts[0] = decode(-159905400 + -(char) -17804, -159905400 + -(char) -4348, (int) key);
                                    if (mode == 0) {
                                        break caseFour;
                                    }
                                    break nameChosen;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break failFour;
                            }
                        }
                        try {
                            throw wrapError(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break failFour;
                        }
                    }
                    try {
                        try {
                            parts[0] = decode(-159905400 + -(char) -17807, -160036470 - -(char) -1415, (int) key);
                            if (mode == 0) {
                                break caseFive;
                            }
                            break nameChosen;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw wrapError(e);
                    }
                }
                try {
                    throw wrapError(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw wrapError(e);
                }
            }
            try {
                parts[0] = decode(-159905400 + -(char) -17806, -159905400 + -(char) -6375, (int) key);
                break nameChosen;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw wrapError(e);
        }
        suffixChosen: {
            IllegalArgumentException e;
            suffixFive: {
                IllegalArgumentException e1;
                suffixFail: {
                    try {
                        parts[1] = decode(-159905400 + -(char) -17809, -159905400 + -(char) -19022, (int) key);
                        if (mode == 0) {
                            break suffixChosen;
                        }
                        switch (index) {
                            case 5:
                                break suffixFive;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw wrapError(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break suffixFail;
                        }
                    }
                    try {
                        try {
                            parts[2] = decode(-159905400 + -(char) -17808, 160036470 - (char) -2343, (int) key);
                            if (mode == 0) {
                                break suffixFive;
                            }
                            break suffixChosen;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw wrapError(e);
                    }
                }
                try {
                    throw wrapError(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw wrapError(e);
                }
            }
            try {
                parts[2] = decode(-159905400 + -(char) -17811, 159905400 + (char) -11760, (int) key);
                break suffixChosen;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw wrapError(e);
        }
        String message = String.format(format, parts);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException wrapError(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decode(int id, int salt, int seed) {
        int slot = (id ^ seed ^ 0x30da) & 0xffff;
        if (decoded[slot] == null) {
            char[] chars = encoded[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 210;
                    break;
                case 1:
                    shift = 77;
                    break;
                case 2:
                    shift = 146;
                    break;
                case 3:
                    shift = 160;
                    break;
                case 4:
                    shift = 115;
                    break;
                case 5:
                    shift = 47;
                    break;
                case 6:
                    shift = 203;
                    break;
                case 7:
                    shift = 122;
                    break;
                case 8:
                    shift = 249;
                    break;
                case 9:
                    shift = 170;
                    break;
                case 10:
                    shift = 218;
                    break;
                case 11:
                    shift = 43;
                    break;
                case 12:
                    shift = 253;
                    break;
                case 13:
                    shift = 196;
                    break;
                case 14:
                    shift = 63;
                    break;
                case 15:
                    shift = 156;
                    break;
                case 16:
                    shift = 132;
                    break;
                case 17:
                    shift = 41;
                    break;
                case 18:
                    shift = 221;
                    break;
                case 19:
                    shift = 186;
                    break;
                case 20:
                    shift = 84;
                    break;
                case 21:
                    shift = 161;
                    break;
                case 22:
                    shift = 68;
                    break;
                case 23:
                    shift = 67;
                    break;
                case 24:
                    shift = 139;
                    break;
                case 25:
                    shift = 90;
                    break;
                case 26:
                    shift = 150;
                    break;
                case 27:
                    shift = 120;
                    break;
                case 28:
                    shift = 174;
                    break;
                case 29:
                    shift = 129;
                    break;
                case 30:
                    shift = 105;
                    break;
                case 31:
                    shift = 148;
                    break;
                case 32:
                    shift = 21;
                    break;
                case 33:
                    shift = 13;
                    break;
                case 34:
                    shift = 127;
                    break;
                case 35:
                    shift = 137;
                    break;
                case 36:
                    shift = 245;
                    break;
                case 37:
                    shift = 154;
                    break;
                case 38:
                    shift = 50;
                    break;
                case 39:
                    shift = 48;
                    break;
                case 40:
                    shift = 251;
                    break;
                case 41:
                    shift = 75;
                    break;
                case 42:
                    shift = 244;
                    break;
                case 43:
                    shift = 180;
                    break;
                case 44:
                    shift = 202;
                    break;
                case 45:
                    shift = 15;
                    break;
                case 46:
                    shift = 225;
                    break;
                case 47:
                    shift = 234;
                    break;
                case 48:
                    shift = 173;
                    break;
                case 49:
                    shift = 94;
                    break;
                case 50:
                    shift = 212;
                    break;
                case 51:
                    shift = 79;
                    break;
                case 52:
                    shift = 0;
                    break;
                case 53:
                    shift = 250;
                    break;
                case 54:
                    shift = 152;
                    break;
                case 55:
                    shift = 151;
                    break;
                case 56:
                    shift = 195;
                    break;
                case 57:
                    shift = 39;
                    break;
                case 58:
                    shift = 1;
                    break;
                case 59:
                    shift = 25;
                    break;
                case 60:
                    shift = 7;
                    break;
                case 61:
                    shift = 168;
                    break;
                case 62:
                    shift = 188;
                    break;
                case 63:
                    shift = 31;
                    break;
                case 64:
                    shift = 130;
                    break;
                case 65:
                    shift = 113;
                    break;
                case 66:
                    shift = 187;
                    break;
                case 67:
                    shift = 237;
                    break;
                case 68:
                    shift = 70;
                    break;
                case 69:
                    shift = 58;
                    break;
                case 70:
                    shift = 216;
                    break;
                case 71:
                    shift = 65;
                    break;
                case 72:
                    shift = 106;
                    break;
                case 73:
                    shift = 69;
                    break;
                case 74:
                    shift = 81;
                    break;
                case 75:
                    shift = 133;
                    break;
                case 76:
                    shift = 109;
                    break;
                case 77:
                    shift = 142;
                    break;
                case 78:
                    shift = 76;
                    break;
                case 79:
                    shift = 197;
                    break;
                case 80:
                    shift = 57;
                    break;
                case 81:
                    shift = 74;
                    break;
                case 82:
                    shift = 97;
                    break;
                case 83:
                    shift = 140;
                    break;
                case 84:
                    shift = 42;
                    break;
                case 85:
                    shift = 230;
                    break;
                case 86:
                    shift = 9;
                    break;
                case 87:
                    shift = 34;
                    break;
                case 88:
                    shift = 62;
                    break;
                case 89:
                    shift = 198;
                    break;
                case 90:
                    shift = 40;
                    break;
                case 91:
                    shift = 246;
                    break;
                case 92:
                    shift = 71;
                    break;
                case 93:
                    shift = 101;
                    break;
                case 94:
                    shift = 18;
                    break;
                case 95:
                    shift = 143;
                    break;
                case 96:
                    shift = 54;
                    break;
                case 97:
                    shift = 222;
                    break;
                case 98:
                    shift = 157;
                    break;
                case 99:
                    shift = 206;
                    break;
                case 100:
                    shift = 248;
                    break;
                case 101:
                    shift = 193;
                    break;
                case 102:
                    shift = 144;
                    break;
                case 103:
                    shift = 83;
                    break;
                case 104:
                    shift = 255;
                    break;
                case 105:
                    shift = 98;
                    break;
                case 106:
                    shift = 226;
                    break;
                case 107:
                    shift = 228;
                    break;
                case 108:
                    shift = 240;
                    break;
                case 109:
                    shift = 89;
                    break;
                case 110:
                    shift = 220;
                    break;
                case 111:
                    shift = 166;
                    break;
                case 112:
                    shift = 91;
                    break;
                case 113:
                    shift = 117;
                    break;
                case 114:
                    shift = 169;
                    break;
                case 115:
                    shift = 223;
                    break;
                case 116:
                    shift = 99;
                    break;
                case 117:
                    shift = 46;
                    break;
                case 118:
                    shift = 149;
                    break;
                case 119:
                    shift = 88;
                    break;
                case 120:
                    shift = 153;
                    break;
                case 121:
                    shift = 241;
                    break;
                case 122:
                    shift = 4;
                    break;
                case 123:
                    shift = 190;
                    break;
                case 124:
                    shift = 235;
                    break;
                case 125:
                    shift = 179;
                    break;
                case 126:
                    shift = 114;
                    break;
                case 127:
                    shift = 95;
                    break;
                case 128:
                    shift = 24;
                    break;
                case 129:
                    shift = 118;
                    break;
                case 130:
                    shift = 22;
                    break;
                case 131:
                    shift = 27;
                    break;
                case 132:
                    shift = 194;
                    break;
                case 133:
                    shift = 164;
                    break;
                case 134:
                    shift = 59;
                    break;
                case 135:
                    shift = 165;
                    break;
                case 136:
                    shift = 191;
                    break;
                case 137:
                    shift = 213;
                    break;
                case 138:
                    shift = 3;
                    break;
                case 139:
                    shift = 162;
                    break;
                case 140:
                    shift = 23;
                    break;
                case 141:
                    shift = 102;
                    break;
                case 142:
                    shift = 229;
                    break;
                case 143:
                    shift = 172;
                    break;
                case 144:
                    shift = 219;
                    break;
                case 145:
                    shift = 236;
                    break;
                case 146:
                    shift = 233;
                    break;
                case 147:
                    shift = 60;
                    break;
                case 148:
                    shift = 141;
                    break;
                case 149:
                    shift = 56;
                    break;
                case 150:
                    shift = 211;
                    break;
                case 151:
                    shift = 178;
                    break;
                case 152:
                    shift = 147;
                    break;
                case 153:
                    shift = 181;
                    break;
                case 154:
                    shift = 35;
                    break;
                case 155:
                    shift = 111;
                    break;
                case 156:
                    shift = 243;
                    break;
                case 157:
                    shift = 85;
                    break;
                case 158:
                    shift = 177;
                    break;
                case 159:
                    shift = 217;
                    break;
                case 160:
                    shift = 16;
                    break;
                case 161:
                    shift = 100;
                    break;
                case 162:
                    shift = 183;
                    break;
                case 163:
                    shift = 159;
                    break;
                case 164:
                    shift = 200;
                    break;
                case 165:
                    shift = 209;
                    break;
                case 166:
                    shift = 37;
                    break;
                case 167:
                    shift = 82;
                    break;
                case 168:
                    shift = 116;
                    break;
                case 169:
                    shift = 207;
                    break;
                case 170:
                    shift = 107;
                    break;
                case 171:
                    shift = 20;
                    break;
                case 172:
                    shift = 45;
                    break;
                case 173:
                    shift = 29;
                    break;
                case 174:
                    shift = 28;
                    break;
                case 175:
                    shift = 158;
                    break;
                case 176:
                    shift = 163;
                    break;
                case 177:
                    shift = 11;
                    break;
                case 178:
                    shift = 86;
                    break;
                case 179:
                    shift = 167;
                    break;
                case 180:
                    shift = 214;
                    break;
                case 181:
                    shift = 125;
                    break;
                case 182:
                    shift = 108;
                    break;
                case 183:
                    shift = 72;
                    break;
                case 184:
                    shift = 49;
                    break;
                case 185:
                    shift = 26;
                    break;
                case 186:
                    shift = 36;
                    break;
                case 187:
                    shift = 123;
                    break;
                case 188:
                    shift = 14;
                    break;
                case 189:
                    shift = 204;
                    break;
                case 190:
                    shift = 44;
                    break;
                case 191:
                    shift = 134;
                    break;
                case 192:
                    shift = 175;
                    break;
                case 193:
                    shift = 10;
                    break;
                case 194:
                    shift = 121;
                    break;
                case 195:
                    shift = 131;
                    break;
                case 196:
                    shift = 61;
                    break;
                case 197:
                    shift = 182;
                    break;
                case 198:
                    shift = 17;
                    break;
                case 199:
                    shift = 199;
                    break;
                case 200:
                    shift = 215;
                    break;
                case 201:
                    shift = 38;
                    break;
                case 202:
                    shift = 224;
                    break;
                case 203:
                    shift = 92;
                    break;
                case 204:
                    shift = 19;
                    break;
                case 205:
                    shift = 232;
                    break;
                case 206:
                    shift = 145;
                    break;
                case 207:
                    shift = 53;
                    break;
                case 208:
                    shift = 30;
                    break;
                case 209:
                    shift = 55;
                    break;
                case 210:
                    shift = 5;
                    break;
                case 211:
                    shift = 189;
                    break;
                case 212:
                    shift = 51;
                    break;
                case 213:
                    shift = 52;
                    break;
                case 214:
                    shift = 12;
                    break;
                case 215:
                    shift = 171;
                    break;
                case 216:
                    shift = 252;
                    break;
                case 217:
                    shift = 238;
                    break;
                case 218:
                    shift = 201;
                    break;
                case 219:
                    shift = 126;
                    break;
                case 220:
                    shift = 239;
                    break;
                case 221:
                    shift = 184;
                    break;
                case 222:
                    shift = 8;
                    break;
                case 223:
                    shift = 32;
                    break;
                case 224:
                    shift = 135;
                    break;
                case 225:
                    shift = 33;
                    break;
                case 226:
                    shift = 124;
                    break;
                case 227:
                    shift = 185;
                    break;
                case 228:
                    shift = 119;
                    break;
                case 229:
                    shift = 155;
                    break;
                case 230:
                    shift = 128;
                    break;
                case 231:
                    shift = 2;
                    break;
                case 232:
                    shift = 136;
                    break;
                case 233:
                    shift = 66;
                    break;
                case 234:
                    shift = 112;
                    break;
                case 235:
                    shift = 242;
                    break;
                case 236:
                    shift = 247;
                    break;
                case 237:
                    shift = 80;
                    break;
                case 238:
                    shift = 205;
                    break;
                case 239:
                    shift = 93;
                    break;
                case 240:
                    shift = 254;
                    break;
                case 241:
                    shift = 64;
                    break;
                case 242:
                    shift = 104;
                    break;
                case 243:
                    shift = 6;
                    break;
                case 244:
                    shift = 227;
                    break;
                case 245:
                    shift = 231;
                    break;
                case 246:
                    shift = 87;
                    break;
                case 247:
                    shift = 138;
                    break;
                case 248:
                    shift = 73;
                    break;
                case 249:
                    shift = 208;
                    break;
                case 250:
                    shift = 110;
                    break;
                case 251:
                    shift = 78;
                    break;
                case 252:
                    shift = 96;
                    break;
                case 253:
                    shift = 192;
                    break;
                case 254:
                    shift = 176;
                    break;
                default:
                    shift = 103;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ seed) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            decoded[slot] = new String(chars).intern();
        }
        return decoded[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
