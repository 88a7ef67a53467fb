package com.intellij.ide.actionrunner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.plugin.ActionContext;
import com.intellij.ide.plugin.ConsentFilter;
import com.intellij.ide.asyncactions.BrowserContext;
import com.intellij.ide.asyncactions.BrowserState;
import com.intellij.ide.dialogs.ActionKeyHolder;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.DialogOwner;
import com.intellij.ide.plugin.reflect.ReflectionHelper;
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

final class ProjectSettingsPanel extends BaseTask implements ConfigurableItem {

    @NotNull
    private static final ArrayHelper<@NotNull Boolean> visibleFlag;

    @NotNull
    private static final ArrayHelper<@NotNull Boolean> dirtyFlag;

    @Nullable
    private Bus owner;

    private static final String[] strings;

    private static final String[] cache;

    static
    {
        // Decrypts the string table read by decodeString
        String[] decoded = new String[11];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0019';
        int offset = -1;
        nextChunk:
        while (true) {
            int key = 106;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int phase = pass;
                int phaseCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorKey = key;
                int step;
                if (charCount <= 1) {
                    step = 0;
                } else {
                    step = 1;
                }
                while (true) {
                    if (step != 0) {
                        int currentLimit = limit;
                        char[] currentBuffer = buffer;
                        int currentKey = xorKey;
                        limit = currentLimit;
                        if (currentLimit <= position) {
                            String text = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (phase) {
                                case 0:
                                    decoded[count++] = text;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    cache = new String[11];
                                    visibleFlag = new ArrayHelper<>();
                                    dirtyFlag = new ArrayHelper<>();
                                    break nextChunk;
                                default:
                                    decoded[count++] = text;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue nextChunk;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 97;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        step = 0;
                        continue;
                    }
                    int stepKey = xorKey;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int mixKey = stepKey;
                        char original = target[targetIndex];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 54;
                                break;
                            case 1:
                                salt = 17;
                                break;
                            case 2:
                                salt = 88;
                                break;
                            case 3:
                                salt = 104;
                                break;
                            case 4:
                                salt = 97;
                                break;
                            case 5:
                                salt = 51;
                                break;
                            default:
                                salt = 106;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (mixKey ^ salt));
                        position++;
                        if (xorKey != 0) {
                            step = 1;
                            break;
                        }
                        stepKey = xorKey;
                        target = buffer;
                        targetIndex = xorKey;
                    }
                }
            }
        }
    }

    ProjectSettingsPanel(@NotNull final ConsentFilter consent, @NotNull final ActionContext context, @NotNull final ActionRegistry registry, @NotNull final BrowserContext browserContext, @NotNull final ActionKeyHolder actionKeyHolder, final long key) {
        final long baseKey = key ^ 0x1ca1235ccd27L;
        final long setupKey = key ^ 0x7f06dbd3525L;
        if (consent == null) {
            formatError(0);
        }
        if (context == null) {
            formatError(1);
        }
        if (registry == null) {
            formatError(2);
        }
        if (browserContext == null) {
            formatError(3);
        }
        if (actionKeyHolder == null) {
            formatError(4);
        }
        super(consent, context, baseKey, registry, browserContext, actionKeyHolder);
        try {
            final Object[] args = ReflectionHelper.args(setupKey);
            final Method method = ReflectionHelper.method(-7525350777568641138L, key);
            try {
                method.invoke(this, args);
                return;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void setupComponents(final long key) {
        try {
            final long putKey = key ^ 0x466868cd4a7L;
            final long itemsKey = key ^ 0xb8da07f6594L;
            final long messageKey = key ^ 0x65df843ef07fL;
            final long linkKey = key ^ 0x10cd77eaf350L;
            final long enableKey = key ^ 0x7e3545e34c73L;
            final long enableBothKey = key ^ 0x6c697a67c510L;
            final long listenerKey = key ^ 0x76175dd90a9fL;
            final int listenerKeyHigh = (int) (listenerKey >>> 48);
            final int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
            final int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
            final long watchKey = key ^ 0x6693930cdeb0L;
            final Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-6603979487796244824L, key).get(null), putKey, Boolean.valueOf(false));
            final Method firstFlagMethod = ReflectionHelper.method(-6591399922037274626L, key);
            try {
                firstFlagMethod.invoke(this, firstFlagArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] secondFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-6721676841523791052L, key).get(null), putKey, Boolean.valueOf(false));
            final Method secondFlagMethod = ReflectionHelper.method(-6591399922037274626L, key);
            try {
                secondFlagMethod.invoke(this, secondFlagArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] thirdFlagArgs = ReflectionHelper.args(ReflectionHelper.field(-6721697120392213832L, key).get(null), putKey, Boolean.valueOf(false));
            final Method thirdFlagMethod = ReflectionHelper.method(-6591399922037274626L, key);
            try {
                thirdFlagMethod.invoke(this, thirdFlagArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object defaultKey = ReflectionHelper.field(-6603761766413885695L, key).get(null);
            final Object[] defaultFactoryArgs = ReflectionHelper.noArgs();
            final Method defaultFactory = ReflectionHelper.method(-6413090254355094480L, key);
            Object defaultValue;
            try {
                defaultValue = defaultFactory.invoke(null, defaultFactoryArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] defaultArgs = ReflectionHelper.args(defaultKey, putKey, defaultValue);
            final Method defaultMethod = ReflectionHelper.method(-6591399922037274626L, key);
            try {
                defaultMethod.invoke(this, defaultArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object source = ReflectionHelper.field(-6627339318954056406L, key).get(this);
            final Object[] itemsArgs = ReflectionHelper.args(itemsKey);
            final Method itemsMethod = ReflectionHelper.method(-6722894753202082495L, key);
            Object items;
            try {
                items = itemsMethod.invoke(source, itemsArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] streamArgs = ReflectionHelper.args(items);
            final Method streamMethod = ReflectionHelper.method(-6617902971480958847L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(null, streamArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] mapArgs = ReflectionHelper.args((Function<DialogOwner, String>) DialogOwner::getDisplayName);
            final Method mapMethod = ReflectionHelper.method(-6618015547423333601L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] joinArgs = ReflectionHelper.args("");
            final Method joinMethod = ReflectionHelper.method(-6599686841467159100L, key);
            Object joined;
            try {
                joined = joinMethod.invoke(mapped, joinArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final String joinedText = (String) joined;
            final Object linkField = ReflectionHelper.field(-6602421826147582162L, key).get(null);
            final Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(-335670270 - 14428, 335670270 + (char) -27902, (int) key), new Object[0]);
            final Method messageMethod = ReflectionHelper.method(-6397830990801292441L, key);
            String linkLabel;
            try {
                linkLabel = (String) messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] linkArgs = ReflectionHelper.args(linkField, putKey, new Link(linkLabel, AllIcons.Ide.External_link_arrow, joinedText, linkKey));
            final Method linkMethod = ReflectionHelper.method(-6591399922037274626L, key);
            try {
                linkMethod.invoke(this, linkArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object choicesKey = ReflectionHelper.field(-6603945360456503591L, key).get(null);
            final Object[] choicesArgs = ReflectionHelper.args(ReflectionHelper.field(-6506058986694583197L, key).get(null), ReflectionHelper.field(-6506125196393179255L, key).get(null),
                    ReflectionHelper.field(-6506476104968567922L, key).get(null), ReflectionHelper.field(-6506573770776767037L, key).get(null));
            final Method choicesFactory = ReflectionHelper.method(-6521737994180345642L, key);
            Object choices;
            try {
                choices = choicesFactory.invoke(null, choicesArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] choicesPutArgs = ReflectionHelper.args(choicesKey, putKey, choices);
            final Method choicesPutMethod = ReflectionHelper.method(-6591399922037274626L, key);
            try {
                choicesPutMethod.invoke(this, choicesPutArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] enableArgs = ReflectionHelper.args(ReflectionHelper.field(-6604077169929349255L, key).get(null), enableKey,
                    ReflectionHelper.field(-6603761766413885695L, key).get(null), (Function<Set, Boolean>) set -> {
                try {
                    final long lambdaKey = 82870046227549L;
                    final int[] flags = ArrayHelper.flags();
                    boolean result;
                    try {
                        final Object[] checkArgs = ReflectionHelper.noArgs();
                        final Method checkMethod = ReflectionHelper.method(-175123147411904106L, lambdaKey);
                        try {
                            result = (Boolean) checkMethod.invoke(set, checkArgs);
                        }
                        catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (flags != null) {
                            result = !result;
                        }
                    }
                    catch (IllegalArgumentException ex) {
                        throw wrapException(ex);
                    }
                    return result;
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            final Method enableMethod = ReflectionHelper.method(-6600673314541589062L, key);
            try {
                enableMethod.invoke(this, enableArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] enableBothArgs = ReflectionHelper.args(ReflectionHelper.field(-6603979487796244824L, key).get(null), ReflectionHelper.field(-6597317959880472202L, key).get(null),
                    enableBothKey, ReflectionHelper.field(-6603761766413885695L, key).get(null), (BiFunction<LicenseEntry, Set, Boolean>) (entry, set) -> {
                try {
                    final long lambdaKey = 3819192791892L;
                    final long checkKey = lambdaKey ^ 0x4e8b455918c5L;
                    final int checkKeyHigh = (int) (checkKey >>> 48);
                    final int checkKeyMiddle = (int) (checkKey << 16 >>> 32);
                    final int checkKeyLow = (int) (checkKey << 48 >>> 48);
                    final long stateKey = lambdaKey ^ 0x70b10a01a87bL;
                    final int[] flags = ArrayHelper.flags();
                    boolean result;
                    decided: {
                        rejected: {
                            Object state;
                            try {
                                state = entry;
                                if (flags != null) {
                                    if (state == null) {
                                        break rejected;
                                    }
                                    state = entry;
                                }
                            }
                            catch (IllegalArgumentException ex) {
                                throw wrapException(ex);
                            }
                            resolved: {
                                IllegalArgumentException error;
                                try {
                                    if (flags == null) {
                                        break resolved;
                                    }
                                    final Object[] checkArgs = ReflectionHelper.args((char) checkKeyHigh, checkKeyMiddle, (char) checkKeyLow);
                                    final Method checkMethod = ReflectionHelper.method(3594580645690175738L, lambdaKey);
                                    final Object target = state;
                                    boolean matches;
                                    try {
                                        matches = (Boolean) checkMethod.invoke(target, checkArgs);
                                    }
                                    catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (matches) {
                                        break rejected;
                                    }
                                }
                                catch (IllegalArgumentException caught) {
                                    try {
                                        throw wrapException(caught);
                                    }
                                    catch (IllegalArgumentException rethrown) {
                                        error = rethrown;
                                        throw wrapException(error);
                                    }
                                }
                                try {
                                    final Object[] stateArgs = ReflectionHelper.args(stateKey);
                                    final Method stateMethod = ReflectionHelper.method(3594109239986574729L, lambdaKey);
                                    try {
                                        state = (Object) stateMethod.invoke(entry, stateArgs);
                                        break resolved;
                                    }
                                    catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                }
                                catch (IllegalArgumentException caught) {
                                    error = caught;
                                }
                                throw wrapException(error);
                            }
                            IllegalArgumentException failure;
                            try {
                                if (state != (BrowserState) ReflectionHelper.field(3590399990479775710L, lambdaKey).get(null)) {
                                    break rejected;
                                }
                                final Object[] setArgs = ReflectionHelper.noArgs();
                                final Method setMethod = ReflectionHelper.method(3645837944534296223L, lambdaKey);
                                try {
                                    result = (Boolean) setMethod.invoke(set, setArgs);
                                }
                                catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (flags == null) {
                                    break decided;
                                }
                            }
                            catch (IllegalArgumentException caught) {
                                try {
                                    throw wrapException(caught);
                                }
                                catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    throw wrapException(failure);
                                }
                            }
                            try {
                                if (result) {
                                    break rejected;
                                }
                                result = true;
                                break decided;
                            }
                            catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                            throw wrapException(failure);
                        }
                        result = false;
                    }
                    return result;
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            final Method enableBothMethod = ReflectionHelper.method(-6599030279838528444L, key);
            try {
                enableBothMethod.invoke(this, enableBothArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-6593391406001934767L, key).get(null), (Consumer<ActionItem4>) item -> {
                try {
                    final long lambdaKey = 26837825954376L;
                    final long listenKey = lambdaKey ^ 0x3bfd1d318e64L;
                    final int listenKeyHigh = (int) (listenKey >>> 48);
                    final int listenKeyMiddle = (int) (listenKey << 16 >>> 32);
                    final int listenKeyLow = (int) (listenKey << 48 >>> 48);
                    final int[] flags = ArrayHelper.flags();
                    ActionItem4 target;
                    try {
                        target = item;
                        if (flags != null) {
                            if (target == null) {
                                return;
                            }
                            target = item;
                        }
                    }
                    catch (IllegalArgumentException ex) {
                        throw wrapException(ex);
                    }
                    final Object[] registerArgs = ReflectionHelper.args(ReflectionHelper.field(2346059717167251085L, lambdaKey).get(null), (Consumer<Bus>) bus -> {
                        try {
                            final long busKey = 99200241076596L;
                            final long enabledStateKey = busKey ^ 0x474a1803a38dL;
                            final int enabledStateHigh = (int) (enabledStateKey >>> 48);
                            final int enabledStateMiddle = (int) (enabledStateKey << 16 >>> 32);
                            final int enabledStateLow = (int) (enabledStateKey << 48 >>> 48);
                            final long disabledStateKey = busKey ^ 0x430161f0a0d0L;
                            final int disabledStateHigh = (int) (disabledStateKey >>> 48);
                            final int disabledStateMiddle = (int) (disabledStateKey << 16 >>> 32);
                            final int disabledStateLow = (int) (disabledStateKey << 48 >>> 48);
                            final int[] busFlags = ArrayHelper.flags();
                            applied: {
                                IllegalArgumentException outerError;
                                disabled: {
                                    enabled: {
                                        IllegalArgumentException innerError;
                                        try {
                                            if (busFlags == null) {
                                                break enabled;
                                            }
                                            if (!(bus instanceof ConfigurableItem)) {
                                                break disabled;
                                            }
                                        }
                                        catch (IllegalArgumentException caught) {
                                            try {
                                                throw wrapException(caught);
                                            }
                                            catch (IllegalArgumentException rethrown) {
                                                innerError = rethrown;
                                                throw wrapException(innerError);
                                            }
                                        }
                                        try {
                                            final Object[] enabledArgs = ReflectionHelper.args((char) enabledStateHigh, enabledStateMiddle, (char) enabledStateLow);
                                            final Method enabledMethod = ReflectionHelper.method(-8254133131274162268L, busKey);
                                            try {
                                                enabledMethod.invoke(this, enabledArgs);
                                                break enabled;
                                            }
                                            catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                        }
                                        catch (IllegalArgumentException caught) {
                                            innerError = caught;
                                        }
                                        throw wrapException(innerError);
                                    }
                                    try {
                                        if (busFlags != null) {
                                            break applied;
                                        }
                                    }
                                    catch (IllegalArgumentException caught) {
                                        outerError = caught;
                                        throw wrapException(outerError);
                                    }
                                }
                                try {
                                    final Object[] disabledArgs = ReflectionHelper.args((char) disabledStateHigh, disabledStateMiddle, (char) disabledStateLow);
                                    final Method disabledMethod = ReflectionHelper.method(-8254189669114917595L, busKey);
                                    try {
                                        disabledMethod.invoke(this, disabledArgs);
                                        break applied;
                                    }
                                    catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                }
                                catch (IllegalArgumentException caught) {
                                    outerError = caught;
                                }
                                throw wrapException(outerError);
                            }
                            ReflectionHelper.field(-8254743593673232846L, busKey).set(this, bus);
                        }
                        catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, (char) listenKeyHigh, listenKeyMiddle, (char) listenKeyLow);
                    final Method registerMethod = ReflectionHelper.method(2370068417918227064L, lambdaKey);
                    final ActionItem4 receiver = target;
                    try {
                        registerMethod.invoke(receiver, registerArgs);
                        return;
                    }
                    catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (char) listenerKeyHigh, listenerKeyMiddle, (char) listenerKeyLow);
            final Method listenerMethod = ReflectionHelper.method(-6611544836213113647L, key);
            try {
                listenerMethod.invoke(this, listenerArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final Object[] watchArgs = ReflectionHelper.args(watchKey, ReflectionHelper.field(-6603979487796244824L, key).get(null),
                    ReflectionHelper.field(-6721676841523791052L, key).get(null), (Consumer<Pair>) pair -> {
                try {
                    final long lambdaKey = 50288345572143L;
                    final long checkKey = lambdaKey ^ 0x70956ef82bc8L;
                    final long refreshKey = lambdaKey ^ 0x756adc8a0963L;
                    final int[] flags = ArrayHelper.flags();
                    boolean enabled;
                    readPair: {
                        IllegalArgumentException error;
                        try {
                            enabled = (Boolean) pair.getFirst();
                            if (flags == null) {
                                break readPair;
                            }
                            if (!enabled) {
                                return;
                            }
                        }
                        catch (IllegalArgumentException caught) {
                            try {
                                throw wrapException(caught);
                            }
                            catch (IllegalArgumentException rethrown) {
                                error = rethrown;
                                throw wrapException(error);
                            }
                        }
                        try {
                            enabled = (Boolean) pair.getSecond();
                            break readPair;
                        }
                        catch (IllegalArgumentException caught) {
                            error = caught;
                        }
                        throw wrapException(error);
                    }
                    ProjectSettingsPanel panel;
                    resolved: {
                        evaluated: {
                            IllegalArgumentException pendingError;
                            IllegalArgumentException finalError;
                            failed: {
                                try {
                                    if (flags == null) {
                                        break evaluated;
                                    }
                                    if (!enabled) {
                                        return;
                                    }
                                }
                                catch (IllegalArgumentException caught) {
                                    try {
                                        throw wrapException(caught);
                                    }
                                    catch (IllegalArgumentException rethrown) {
                                        pendingError = rethrown;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        panel = this;
                                        if (flags == null) {
                                            break resolved;
                                        }
                                    }
                                    catch (IllegalArgumentException caught) {
                                        pendingError = caught;
                                        break failed;
                                    }
                                    final Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(7434251299979611940L, lambdaKey).get(null), checkKey);
                                    final Method checkMethod = ReflectionHelper.method(7042627982920226139L, lambdaKey);
                                    final ProjectSettingsPanel checkTarget = panel;
                                    Object checked;
                                    try {
                                        checked = checkMethod.invoke(checkTarget, checkArgs);
                                    }
                                    catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    enabled = (Boolean) checked;
                                    break evaluated;
                                }
                                catch (IllegalArgumentException caught) {
                                    finalError = caught;
                                    throw wrapException(finalError);
                                }
                            }
                            try {
                                throw wrapException(pendingError);
                            }
                            catch (IllegalArgumentException caught) {
                                finalError = caught;
                            }
                            throw wrapException(finalError);
                        }
                        if (!enabled) {
                            return;
                        }
                        panel = this;
                    }
                    final Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                    final Method refreshMethod = ReflectionHelper.method(7433519698903628172L, lambdaKey);
                    final ProjectSettingsPanel refreshTarget = panel;
                    try {
                        refreshMethod.invoke(refreshTarget, refreshArgs);
                        return;
                    }
                    catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            final Method watchMethod = ReflectionHelper.method(-6624687437652869056L, key);
            try {
                watchMethod.invoke(this, watchArgs);
                return;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void applyEnabledState(final char high, final int middle, final char low) {
        try {
            final long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            final long putKey = key ^ 0x4c96ae5358edL;
            final long getKey = key ^ 0x405b0723621eL;
            final long stateKey = key ^ 0x6ebaf082b1d6L;
            final int[] flags = ArrayHelper.flags();
            final boolean isGroup = ReflectionHelper.field(3385586680561880511L, key).get(this) instanceof PluginGroupPanel;
            final int[] currentFlags = flags;
            ProjectSettingsPanel panel;
            ArrayHelper flagKey;
            resolved: {
                grouped: {
                    IllegalArgumentException error;
                    try {
                        panel = this;
                        flagKey = (ArrayHelper) ReflectionHelper.field(3386131759968945906L, key).get(null);
                        if (currentFlags == null) {
                            break resolved;
                        }
                        final Object[] putArgs = ReflectionHelper.args(flagKey, putKey, Boolean.valueOf(true));
                        final Method putMethod = ReflectionHelper.method(2939984423815334836L, key);
                        final ProjectSettingsPanel receiver = panel;
                        try {
                            putMethod.invoke(receiver, putArgs);
                        }
                        catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (isGroup) {
                            break grouped;
                        }
                    }
                    catch (IllegalArgumentException caught) {
                        try {
                            throw wrapException(caught);
                        }
                        catch (IllegalArgumentException rethrown) {
                            error = rethrown;
                            throw wrapException(error);
                        }
                    }
                    try {
                        final Object defaultKey = ReflectionHelper.field(2887072726961853259L, key).get(null);
                        final Object[] factoryArgs = ReflectionHelper.noArgs();
                        final Method factory = ReflectionHelper.method(3119420678591916154L, key);
                        Object defaultValue;
                        try {
                            defaultValue = factory.invoke(null, factoryArgs);
                        }
                        catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        final Object[] defaultArgs = ReflectionHelper.args(defaultKey, putKey, defaultValue);
                        final Method defaultMethod = ReflectionHelper.method(2939984423815334836L, key);
                        try {
                            defaultMethod.invoke(this, defaultArgs);
                            break grouped;
                        }
                        catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw wrapException(error);
                }
                panel = this;
                flagKey = (ArrayHelper) ReflectionHelper.field(2899146858756212028L, key).get(null);
            }
            final Object[] getArgs = ReflectionHelper.args(flagKey, getKey);
            final Method getMethod = ReflectionHelper.method(2912210581659638925L, key);
            final ProjectSettingsPanel target = panel;
            Object value;
            try {
                value = getMethod.invoke(target, getArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final LicenseEntry entry = (LicenseEntry) value;
            boolean active;
            decided: {
                inactive: {
                    Object state;
                    Object expected;
                    IllegalArgumentException error;
                    compare: {
                        loadExpected: {
                            IllegalArgumentException nestedError;
                            try {
                                state = entry;
                                expected = currentFlags;
                                if (high < '\0') {
                                    break compare;
                                }
                                if (expected == null) {
                                    break loadExpected;
                                }
                                if (state == null) {
                                    break inactive;
                                }
                            }
                            catch (IllegalArgumentException caught) {
                                try {
                                    throw wrapException(caught);
                                }
                                catch (IllegalArgumentException rethrown) {
                                    nestedError = rethrown;
                                    throw wrapException(nestedError);
                                }
                            }
                            try {
                                final Object[] stateArgs = ReflectionHelper.args(stateKey);
                                final Method stateMethod = ReflectionHelper.method(2904198629958503460L, key);
                                try {
                                    state = (Object) stateMethod.invoke(entry, stateArgs);
                                    break loadExpected;
                                }
                                catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                            catch (IllegalArgumentException caught) {
                                nestedError = caught;
                            }
                            throw wrapException(nestedError);
                        }
                        try {
                            expected = ReflectionHelper.field(2917971709218782835L, key).get(null);
                        }
                        catch (IllegalArgumentException caught) {
                            error = caught;
                            throw wrapException(error);
                        }
                    }
                    try {
                        if (state == (BrowserState) expected) {
                            active = true;
                            break decided;
                        }
                        break inactive;
                    }
                    catch (IllegalArgumentException caught) {
                        error = caught;
                    }
                    throw wrapException(error);
                }
                active = false;
            }
            final boolean isActive = active;
            ArrayHelper visibilityKey;
            boolean visible;
            try {
                visibilityKey = (ArrayHelper) ReflectionHelper.field(3386010339016357758L, key).get(null);
                visible = isActive;
                if (currentFlags != null) {
                    visible = !visible;
                }
            }
            catch (IllegalArgumentException ex) {
                throw wrapException(ex);
            }
            final Object[] visibleArgs = ReflectionHelper.args(visibilityKey, putKey, Boolean.valueOf(visible));
            final Method visibleMethod = ReflectionHelper.method(2939984423815334836L, key);
            try {
                visibleMethod.invoke(this, visibleArgs);
                return;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void applyDisabledState(final char high, final int middle, final char low) {
        try {
            final long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
            final Object[] args = ReflectionHelper.args(ReflectionHelper.field(3287892359478314415L, key).get(null), key ^ 0x48ddd7a05bb0L, Boolean.valueOf(false));
            final Method method = ReflectionHelper.method(3139545548177197289L, key);
            try {
                method.invoke(this, args);
                return;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void addItems(@NotNull final long key, @NotNull final ItemModel itemModel, final boolean add) {
        try {
            final long readKey = key ^ 0x5eae04253babL;
            final long writeKey = key ^ 0x5263ad550158L;
            final int[] flags = ArrayHelper.flags();
            try {
                if (itemModel == null) {
                    final Object[] errorArgs = ReflectionHelper.args(5);
                    final Method errorMethod = ReflectionHelper.method(8595531814552398472L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    }
                    catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            }
            catch (IllegalArgumentException ex) {
                throw wrapException(ex);
            }
            final Object[] readArgs = ReflectionHelper.args(ReflectionHelper.field(8189215020668799742L, key).get(null), readKey);
            final Method readMethod = ReflectionHelper.method(8205381418863461688L, key);
            Object current;
            try {
                current = readMethod.invoke(this, readArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            HashSet set = new HashSet<>((Collection) current);
            update: {
                IllegalArgumentException error;
                removal: {
                    IllegalArgumentException nestedError;
                    failed: {
                        try {
                            if (flags == null) {
                                break update;
                            }
                            if (!add) {
                                break removal;
                            }
                        }
                        catch (IllegalArgumentException caught) {
                            try {
                                throw wrapException(caught);
                            }
                            catch (IllegalArgumentException rethrown) {
                                nestedError = rethrown;
                                break failed;
                            }
                        }
                        try {
                            try {
                                final Object[] addArgs = ReflectionHelper.args(itemModel);
                                final Method addMethod = ReflectionHelper.method(8595588485234413054L, key);
                                try {
                                    addMethod.invoke(set, addArgs);
                                }
                                catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (key > 0L) {
                                    if (flags == null) {
                                        break removal;
                                    }
                                    break update;
                                }
                                return;
                            }
                            catch (IllegalArgumentException caught) {
                                nestedError = caught;
                            }
                        }
                        catch (IllegalArgumentException caught) {
                            error = caught;
                            throw wrapException(error);
                        }
                    }
                    try {
                        throw wrapException(nestedError);
                    }
                    catch (IllegalArgumentException caught) {
                        error = caught;
                        throw wrapException(error);
                    }
                }
                try {
                    final Object[] removeArgs = ReflectionHelper.args(itemModel);
                    final Method removeMethod = ReflectionHelper.method(8595645058428954690L, key);
                    try {
                        ((Boolean) removeMethod.invoke(set, removeArgs)).booleanValue();
                        break update;
                    }
                    catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                catch (IllegalArgumentException caught) {
                    error = caught;
                }
                throw wrapException(error);
            }
            final Object[] writeArgs = ReflectionHelper.args(ReflectionHelper.field(8189215020668799742L, key).get(null), writeKey, set);
            final Method writeMethod = ReflectionHelper.method(8176833456491696641L, key);
            try {
                writeMethod.invoke(this, writeArgs);
                return;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void openLink(final long key) {
        try {
            final long findKey = key ^ 0x1405267ca40cL;
            final long openKey = key ^ 0x6db4d44bf69eL;
            final int[] flags = ArrayHelper.flags();
            final Object[] findArgs = ReflectionHelper.args(this, findKey);
            final Method findMethod = ReflectionHelper.method(7947202240671997423L, key);
            ActionItem4 item;
            int[] currentFlags;
            try {
                item = (ActionItem4) findMethod.invoke(null, findArgs);
                currentFlags = flags;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            ActionItem4 target;
            try {
                target = item;
                if (key < 0L) {
                    return;
                }
                if (currentFlags != null) {
                    if (target == null) {
                        return;
                    }
                    target = item;
                }
            }
            catch (IllegalArgumentException ex) {
                throw wrapException(ex);
            }
            final Object[] openArgs = ReflectionHelper.args(openKey);
            final Method openMethod = ReflectionHelper.method(7947385811797298931L, key);
            final ActionItem4 receiver = target;
            try {
                openMethod.invoke(receiver, openArgs);
                return;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds and throws the error for a null argument at the given position
    private static void formatError(final int index) {
        final long seed = 40889364766339L;
        final int[] flags = ArrayHelper.flags();
        String format;
        Object[] args;
        firstArgument: {
            IllegalArgumentException fiveError;
            indexFive: {
                IllegalArgumentException fourError;
                failedFour: {
                    indexFour: {
                        IllegalArgumentException threeError;
                        failedThree: {
                            indexThree: {
                                IllegalArgumentException twoError;
                                failedTwo: {
                                    indexTwo: {
                                        IllegalArgumentException oneError;
                                        failedOne: {
                                            indexOne: {
                                                IllegalArgumentException defaultError;
                                                failedDefault: {
                                                    try {
                                                        format = decodeString(1276097520 - 4185, 1276097520 + 16050, (int) seed);
                                                        args = new Object[3];
                                                        if (flags == null) {
                                                            break firstArgument;
                                                        }
                                                        switch (index) {
                                                            case 1:
                                                                break indexOne;
                                                            case 2:
                                                                break indexTwo;
                                                            case 3:
                                                                break indexThree;
                                                            case 4:
                                                                break indexFour;
                                                            case 5:
                                                                break indexFive;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    catch (IllegalArgumentException caught) {
                                                        try {
                                                            throw wrapException(caught);
                                                        }
                                                        catch (IllegalArgumentException rethrown) {
                                                            defaultError = rethrown;
                                                            break failedDefault;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[0] = decodeString(1276097520 - 4188, 1276097520 - 3118, (int) seed);
                                                            if (flags == null) {
                                                                break indexOne;
                                                            }
                                                            break firstArgument;
                                                        }
                                                        catch (IllegalArgumentException caught) {
                                                            defaultError = caught;
                                                        }
                                                    }
                                                    catch (IllegalArgumentException caught) {
                                                        oneError = caught;
                                                        break failedOne;
                                                    }
                                                }
                                                try {
                                                    throw wrapException(defaultError);
                                                }
                                                catch (IllegalArgumentException caught) {
                                                    oneError = caught;
                                                    break failedOne;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = decodeString(1276097520 - 4187, 1276097520 + 11714, (int) seed);
                                                    if (flags == null) {
                                                        break indexTwo;
                                                    }
                                                    break firstArgument;
                                                }
                                                catch (IllegalArgumentException caught) {
                                                    oneError = caught;
                                                }
                                            }
                                            catch (IllegalArgumentException caught) {
                                                twoError = caught;
                                                break failedTwo;
                                            }
                                        }
                                        try {
                                            throw wrapException(oneError);
                                        }
                                        catch (IllegalArgumentException caught) {
                                            twoError = caught;
                                            break failedTwo;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = decodeString(1276097520 - 4190, 1276097520 - 8282, (int) seed);
                                            if (flags == null) {
                                                break indexThree;
                                            }
                                            break firstArgument;
                                        }
                                        catch (IllegalArgumentException caught) {
                                            twoError = caught;
                                        }
                                    }
                                    catch (IllegalArgumentException caught) {
                                        threeError = caught;
                                        break failedThree;
                                    }
                                }
                                try {
                                    throw wrapException(twoError);
                                }
                                catch (IllegalArgumentException caught) {
                                    threeError = caught;
                                    break failedThree;
                                }
                            }
                            try {
                                try {
                                    args[0] = decodeString(1276097520 - 4189, 1276097520 + 18000, (int) seed);
                                    if (flags == null) {
                                        break indexFour;
                                    }
                                    break firstArgument;
                                }
                                catch (IllegalArgumentException caught) {
                                    threeError = caught;
                                }
                            }
                            catch (IllegalArgumentException caught) {
                                fourError = caught;
                                break failedFour;
                            }
                        }
                        try {
                            throw wrapException(threeError);
                        }
                        catch (IllegalArgumentException caught) {
                            fourError = caught;
                            break failedFour;
                        }
                    }
                    try {
                        try {
                            args[0] = decodeString(1276097520 - 4192, 1276097520 - 2948, (int) seed);
                            if (flags == null) {
                                break indexFive;
                            }
                            break firstArgument;
                        }
                        catch (IllegalArgumentException caught) {
                            fourError = caught;
                        }
                    }
                    catch (IllegalArgumentException caught) {
                        fiveError = caught;
                        throw wrapException(fiveError);
                    }
                }
                try {
                    throw wrapException(fourError);
                }
                catch (IllegalArgumentException caught) {
                    fiveError = caught;
                    throw wrapException(fiveError);
                }
            }
            try {
                args[0] = decodeString(1276097520 - 4191, 1276097520 + 7558, (int) seed);
                break firstArgument;
            }
            catch (IllegalArgumentException caught) {
                fiveError = caught;
            }
            throw wrapException(fiveError);
        }
        lastArgument: {
            IllegalArgumentException lastError;
            lastIndexFive: {
                IllegalArgumentException pendingError;
                lastFailed: {
                    try {
                        args[1] = decodeString(1276097520 - 4178, -1276097520 - 7705, (int) seed);
                        if (flags == null) {
                            break lastArgument;
                        }
                        switch (index) {
                            case 5:
                                break lastIndexFive;
                            default:
                                break;
                        }
                    }
                    catch (IllegalArgumentException caught) {
                        try {
                            throw wrapException(caught);
                        }
                        catch (IllegalArgumentException rethrown) {
                            pendingError = rethrown;
                            break lastFailed;
                        }
                    }
                    try {
                        try {
                            args[2] = decodeString(1276097520 - 4177, -1276097520 - 4886, (int) seed);
                            if (flags == null) {
                                break lastIndexFive;
                            }
                            break lastArgument;
                        }
                        catch (IllegalArgumentException caught) {
                            pendingError = caught;
                        }
                    }
                    catch (IllegalArgumentException caught) {
                        lastError = caught;
                        throw wrapException(lastError);
                    }
                }
                try {
                    throw wrapException(pendingError);
                }
                catch (IllegalArgumentException caught) {
                    lastError = caught;
                    throw wrapException(lastError);
                }
            }
            try {
                args[2] = decodeString(1276097520 - 4180, 1276097520 + 15958, (int) seed);
                break lastArgument;
            }
            catch (IllegalArgumentException caught) {
                lastError = caught;
            }
            throw wrapException(lastError);
        }
        final String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException wrapException(final IllegalArgumentException ex) {
        return ex;
    }

    // Returns the cached string for the id, decrypting it on first use
    private static String decodeString(final int id, final int key, final int salt) {
        final int slot = (id ^ salt ^ 0x7d15) & 0xffff;
        if (cache[slot] == null) {
            final char[] chars = strings[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: seed = 92; break;
                case 1: seed = 93; break;
                case 2: seed = 43; break;
                case 3: seed = 36; break;
                case 4: seed = 77; break;
                case 5: seed = 55; break;
                case 6: seed = 144; break;
                case 7: seed = 229; break;
                case 8: seed = 59; break;
                case 9: seed = 217; break;
                case 10: seed = 95; break;
                case 11: seed = 94; break;
                case 12: seed = 0; break;
                case 13: seed = 50; break;
                case 14: seed = 41; break;
                case 15: seed = 35; break;
                case 16: seed = 240; break;
                case 17: seed = 172; break;
                case 18: seed = 61; break;
                case 19: seed = 150; break;
                case 20: seed = 109; break;
                case 21: seed = 182; break;
                case 22: seed = 22; break;
                case 23: seed = 154; break;
                case 24: seed = 255; break;
                case 25: seed = 199; break;
                case 26: seed = 49; break;
                case 27: seed = 20; break;
                case 28: seed = 167; break;
                case 29: seed = 96; break;
                case 30: seed = 171; break;
                case 31: seed = 130; break;
                case 32: seed = 103; break;
                case 33: seed = 235; break;
                case 34: seed = 64; break;
                case 35: seed = 123; break;
                case 36: seed = 34; break;
                case 37: seed = 42; break;
                case 38: seed = 212; break;
                case 39: seed = 148; break;
                case 40: seed = 179; break;
                case 41: seed = 15; break;
                case 42: seed = 67; break;
                case 43: seed = 119; break;
                case 44: seed = 60; break;
                case 45: seed = 187; break;
                case 46: seed = 173; break;
                case 47: seed = 189; break;
                case 48: seed = 152; break;
                case 49: seed = 185; break;
                case 50: seed = 246; break;
                case 51: seed = 163; break;
                case 52: seed = 186; break;
                case 53: seed = 174; break;
                case 54: seed = 204; break;
                case 55: seed = 17; break;
                case 56: seed = 224; break;
                case 57: seed = 222; break;
                case 58: seed = 102; break;
                case 59: seed = 40; break;
                case 60: seed = 51; break;
                case 61: seed = 101; break;
                case 62: seed = 73; break;
                case 63: seed = 69; break;
                case 64: seed = 47; break;
                case 65: seed = 249; break;
                case 66: seed = 251; break;
                case 67: seed = 245; break;
                case 68: seed = 113; break;
                case 69: seed = 227; break;
                case 70: seed = 160; break;
                case 71: seed = 228; break;
                case 72: seed = 157; break;
                case 73: seed = 250; break;
                case 74: seed = 247; break;
                case 75: seed = 28; break;
                case 76: seed = 177; break;
                case 77: seed = 30; break;
                case 78: seed = 24; break;
                case 79: seed = 169; break;
                case 80: seed = 206; break;
                case 81: seed = 202; break;
                case 82: seed = 114; break;
                case 83: seed = 14; break;
                case 84: seed = 253; break;
                case 85: seed = 146; break;
                case 86: seed = 190; break;
                case 87: seed = 57; break;
                case 88: seed = 85; break;
                case 89: seed = 52; break;
                case 90: seed = 98; break;
                case 91: seed = 91; break;
                case 92: seed = 32; break;
                case 93: seed = 112; break;
                case 94: seed = 54; break;
                case 95: seed = 65; break;
                case 96: seed = 82; break;
                case 97: seed = 200; break;
                case 98: seed = 178; break;
                case 99: seed = 244; break;
                case 100: seed = 29; break;
                case 101: seed = 83; break;
                case 102: seed = 124; break;
                case 103: seed = 90; break;
                case 104: seed = 11; break;
                case 105: seed = 63; break;
                case 106: seed = 6; break;
                case 107: seed = 193; break;
                case 108: seed = 170; break;
                case 109: seed = 129; break;
                case 110: seed = 161; break;
                case 111: seed = 156; break;
                case 112: seed = 137; break;
                case 113: seed = 110; break;
                case 114: seed = 234; break;
                case 115: seed = 159; break;
                case 116: seed = 31; break;
                case 117: seed = 197; break;
                case 118: seed = 84; break;
                case 119: seed = 45; break;
                case 120: seed = 86; break;
                case 121: seed = 208; break;
                case 122: seed = 139; break;
                case 123: seed = 196; break;
                case 124: seed = 219; break;
                case 125: seed = 117; break;
                case 126: seed = 223; break;
                case 127: seed = 88; break;
                case 128: seed = 239; break;
                case 129: seed = 1; break;
                case 130: seed = 143; break;
                case 131: seed = 46; break;
                case 132: seed = 254; break;
                case 133: seed = 5; break;
                case 134: seed = 201; break;
                case 135: seed = 79; break;
                case 136: seed = 74; break;
                case 137: seed = 184; break;
                case 138: seed = 44; break;
                case 139: seed = 2; break;
                case 140: seed = 99; break;
                case 141: seed = 70; break;
                case 142: seed = 216; break;
                case 143: seed = 111; break;
                case 144: seed = 213; break;
                case 145: seed = 75; break;
                case 146: seed = 181; break;
                case 147: seed = 26; break;
                case 148: seed = 158; break;
                case 149: seed = 72; break;
                case 150: seed = 225; break;
                case 151: seed = 165; break;
                case 152: seed = 116; break;
                case 153: seed = 194; break;
                case 154: seed = 176; break;
                case 155: seed = 10; break;
                case 156: seed = 191; break;
                case 157: seed = 214; break;
                case 158: seed = 89; break;
                case 159: seed = 56; break;
                case 160: seed = 108; break;
                case 161: seed = 121; break;
                case 162: seed = 126; break;
                case 163: seed = 76; break;
                case 164: seed = 37; break;
                case 165: seed = 66; break;
                case 166: seed = 209; break;
                case 167: seed = 122; break;
                case 168: seed = 58; break;
                case 169: seed = 16; break;
                case 170: seed = 236; break;
                case 171: seed = 136; break;
                case 172: seed = 147; break;
                case 173: seed = 205; break;
                case 174: seed = 127; break;
                case 175: seed = 220; break;
                case 176: seed = 53; break;
                case 177: seed = 231; break;
                case 178: seed = 215; break;
                case 179: seed = 138; break;
                case 180: seed = 3; break;
                case 181: seed = 134; break;
                case 182: seed = 132; break;
                case 183: seed = 19; break;
                case 184: seed = 80; break;
                case 185: seed = 100; break;
                case 186: seed = 27; break;
                case 187: seed = 243; break;
                case 188: seed = 128; break;
                case 189: seed = 242; break;
                case 190: seed = 168; break;
                case 191: seed = 71; break;
                case 192: seed = 233; break;
                case 193: seed = 241; break;
                case 194: seed = 153; break;
                case 195: seed = 33; break;
                case 196: seed = 141; break;
                case 197: seed = 203; break;
                case 198: seed = 252; break;
                case 199: seed = 145; break;
                case 200: seed = 195; break;
                case 201: seed = 18; break;
                case 202: seed = 12; break;
                case 203: seed = 48; break;
                case 204: seed = 175; break;
                case 205: seed = 221; break;
                case 206: seed = 78; break;
                case 207: seed = 68; break;
                case 208: seed = 9; break;
                case 209: seed = 149; break;
                case 210: seed = 131; break;
                case 211: seed = 115; break;
                case 212: seed = 218; break;
                case 213: seed = 97; break;
                case 214: seed = 207; break;
                case 215: seed = 237; break;
                case 216: seed = 188; break;
                case 217: seed = 183; break;
                case 218: seed = 81; break;
                case 219: seed = 4; break;
                case 220: seed = 164; break;
                case 221: seed = 226; break;
                case 222: seed = 118; break;
                case 223: seed = 125; break;
                case 224: seed = 140; break;
                case 225: seed = 107; break;
                case 226: seed = 135; break;
                case 227: seed = 120; break;
                case 228: seed = 39; break;
                case 229: seed = 192; break;
                case 230: seed = 230; break;
                case 231: seed = 21; break;
                case 232: seed = 104; break;
                case 233: seed = 142; break;
                case 234: seed = 38; break;
                case 235: seed = 210; break;
                case 236: seed = 23; break;
                case 237: seed = 13; break;
                case 238: seed = 198; break;
                case 239: seed = 8; break;
                case 240: seed = 106; break;
                case 241: seed = 62; break;
                case 242: seed = 162; break;
                case 243: seed = 133; break;
                case 244: seed = 87; break;
                case 245: seed = 211; break;
                case 246: seed = 166; break;
                case 247: seed = 180; break;
                case 248: seed = 238; break;
                case 249: seed = 105; break;
                case 250: seed = 25; break;
                case 251: seed = 248; break;
                case 252: seed = 7; break;
                case 253: seed = 232; break;
                case 254: seed = 151; break;
                default: seed = 155; break;
            }
            final int shift = seed;
            int mixed;
            int evenKey = ((mixed = key ^ salt) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                final int parity = i % 2;
                final int position = i;
                final char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            cache[slot] = new String(chars).intern();
        }
        return cache[slot];
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
