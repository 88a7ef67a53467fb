package com.intellij.ide.actionwrap;

import com.intellij.icons.AllIcons;
import com.intellij.ide.terms.ActionContext;
import com.intellij.ide.terms.ActionContext2;
import com.intellij.ide.async.ActionNameResolver;
import com.intellij.ide.async.ActionOwner;
import com.intellij.ide.terms.async.TextPart;
import com.intellij.ide.terms.consent.ConsentStatus;
import com.intellij.ide.consent.Panel2;
import com.intellij.ide.license.ReflectionHelper;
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

final class ReflectiveStateHolder extends AbstractTermsTask implements OptionStore {
    @NotNull
    private static final StringTable<@NotNull Boolean> enabledFlag;
    @NotNull
    private static final StringTable<@NotNull Boolean> visibleFlag;
    @Nullable
    private OptionView activeView;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Decodes the encrypted string table and creates the option keys.
    static {
        String[] parts = new String[11];
        int count = 0;
        String source = "";
        int length = ""
                .length();
        char chunkLength = '\u0019';
        int offset = -1;
        decode: while (true) {
            int key = 70;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int unusedPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keySnapshot = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String decoded = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentPass) {
                                case 0:
                                    parts[count++] = decoded;
                                    if ((offset += chunkLength) < length) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    encryptedStrings = parts;
                                    decryptedStrings = new String[11];
                                    enabledFlag = new StringTable<>();
                                    visibleFlag = new StringTable<>();
                                    break decode;
                                default:
                                    parts[count++] = decoded;
                                    if ((offset += chunkLength) < length) {
                                        chunkLength = source.charAt(offset);
                                        continue decode;
                                    }
                                    source = "";
                                    length = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 80;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorKey = keyCopy;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetRef = target;
                        int positionRef = position;
                        int xorKeyRef = xorKey;
                        char current = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 74;
                                break;
                            case 1:
                                mask = 12;
                                break;
                            case 2:
                                mask = 4;
                                break;
                            case 3:
                                mask = 50;
                                break;
                            case 4:
                                mask = 21;
                                break;
                            case 5:
                                mask = 75;
                                break;
                            default:
                                mask = 102;
                                break;
                        }
                        targetRef[positionRef] = (char) (current ^ (xorKeyRef ^ mask));
                        index++;
                        if (keyCopy != 0) {
                            decoding = 1;
                            break;
                        }
                        xorKey = keyCopy;
                        target = buffer;
                        position = keyCopy;
                    }
                }
            }
        }
    }

    ReflectiveStateHolder(@NotNull ActionContext2 context, @NotNull ActionContext source, @NotNull long key,
            @NotNull ActionNameResolver resolver, @NotNull Panel2 panel, @NotNull ActionOwner owner) {
        long superKey = key ^ 0x1458037341a8L;
        long initKey = key ^ 0x58b7a83f1265L;
        int initHigh = (int) (initKey >>> 32);
        int initMid = (int) (initKey << 32 >>> 48);
        int initLow = (int) (initKey << 48 >>> 48);
        if (context == null) {
            throwArgumentError(0);
        }
        if (source == null) {
            throwArgumentError(1);
        }
        if (resolver == null) {
            throwArgumentError(2);
        }
        if (panel == null) {
            throwArgumentError(3);
        }
        if (owner == null) {
            throwArgumentError(4);
        }
        super(context, source, resolver, panel, owner, superKey);
        try {
            Object[] args = ReflectionHelper.args(initHigh, initMid, initLow);
            Method method = ReflectionHelper.method(6903251449298683893L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void initialize(int high, int mid, int low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long flagKey = key ^ 0x2e2c647c7d3fL;
            long partsKey = key ^ 0x7cd3b7e362dfL;
            int partsHigh = (int) (partsKey >>> 32);
            int partsMid = (int) (partsKey << 32 >>> 48);
            int partsLow = (int) (partsKey << 48 >>> 48);
            long labelKey = key ^ 0x2b4906639685L;
            long linkKey = key ^ 0x17c477ca559dL;
            long visibilityKey = key ^ 0x3834c36c92a9L;
            long enablementKey = key ^ 0x668d3a00f89L;
            long hostKey = key ^ 0x7333371c739aL;
            long listenerKey = key ^ 0x2fea800290ceL;
            Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(5423534952466201496L, key).get(null), Boolean.valueOf(false), flagKey);
            Method firstSetter = ReflectionHelper.method(5448219856314278699L, key);
            try {
                firstSetter.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(5596410625821734506L, key).get(null), Boolean.valueOf(false), flagKey);
            Method secondSetter = ReflectionHelper.method(5448219856314278699L, key);
            try {
                secondSetter.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.field(5596311163788162817L, key).get(null), Boolean.valueOf(false), flagKey);
            Method thirdSetter = ReflectionHelper.method(5448219856314278699L, key);
            try {
                thirdSetter.invoke(this, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object defaultKey = ReflectionHelper.field(5424358523537590132L, key).get(null);
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method defaultFactory = ReflectionHelper.method(5196347552061556574L, key);
            Object defaultValue;
            try {
                defaultValue = defaultFactory.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] defaultArgs = ReflectionHelper.args(defaultKey, defaultValue, flagKey);
            Method defaultSetter = ReflectionHelper.method(5448219856314278699L, key);
            try {
                defaultSetter.invoke(this, defaultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object partsOwner = ReflectionHelper.field(5412022944693642921L, key).get(this);
            Object[] partsArgs = ReflectionHelper.args(partsHigh, partsMid, partsLow);
            Method partsGetter = ReflectionHelper.method(5355336132464823905L, key);
            Object parts;
            try {
                parts = partsGetter.invoke(partsOwner, partsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.args(parts);
            Method streamFactory = ReflectionHelper.method(5419176555496524591L, key);
            Object partStream;
            try {
                partStream = streamFactory.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<TextPart, String>) TextPart::getText);
            Method mapMethod = ReflectionHelper.method(5419116542975880943L, key);
            Object mappedParts;
            try {
                mappedParts = mapMethod.invoke(partStream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] joinArgs = ReflectionHelper.args("");
            Method joinMethod = ReflectionHelper.method(5437996102890719690L, key);
            Object joined;
            try {
                joined = joinMethod.invoke(mappedParts, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String joinedText = (String) joined;
            Object linkOptionKey = ReflectionHelper.field(5424016005116976562L, key).get(null);
            Object[] labelArgs = ReflectionHelper.args(decryptString(301985280 - (char) -25622, 301985280 - (char) -7059, (int) key), labelKey, new Object[0]);
            Method labelFormatter = ReflectionHelper.method(5200349613802672635L, key);
            String label;
            try {
                label = (String) labelFormatter.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = ReflectionHelper.args(linkOptionKey, new LinkOption(label, linkKey, AllIcons.Ide.External_link_arrow, joinedText), flagKey);
            Method linkSetter = ReflectionHelper.method(5448219856314278699L, key);
            try {
                linkSetter.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object groupKey = ReflectionHelper.field(5424224455539941722L, key).get(null);
            Object[] groupParts = ReflectionHelper.args(ReflectionHelper.field(5379685037785851095L, key).get(null), ReflectionHelper.field(5379557077460103952L, key).get(null),
                    ReflectionHelper.field(5379805675239103150L, key).get(null), ReflectionHelper.field(5379758988816311621L, key).get(null));
            Method groupFactory = ReflectionHelper.method(5360029433508911182L, key);
            Object group;
            try {
                group = groupFactory.invoke(null, groupParts);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] groupArgs = ReflectionHelper.args(groupKey, group, flagKey);
            Method groupSetter = ReflectionHelper.method(5448219856314278699L, key);
            try {
                groupSetter.invoke(this, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] visibilityArgs = ReflectionHelper.args(ReflectionHelper.field(5423481722860286791L, key).get(null), visibilityKey, ReflectionHelper.field(5424358523537590132L, key).get(null),
                    (Function<Set, Boolean>) set -> {
                try {
                    long lambdaKey = 106777672220999L;
                    String[] flags = StringTable.getFlags();
                    boolean result;
                    try {
                        Object[] checkArgs = ReflectionHelper.noArgs();
                        Method check = ReflectionHelper.method(39168239133258069L, lambdaKey);
                        try {
                            result = (Boolean) check.invoke(set, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags != null) {
                            result = !result;
                        }
                    } catch (IllegalArgumentException e) {
                        throw wrapError(e);
                    }
                    return result;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method visibilityBinder = ReflectionHelper.method(5438152224979336918L, key);
            try {
                visibilityBinder.invoke(this, visibilityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] enablementArgs = ReflectionHelper.args(ReflectionHelper.field(5423534952466201496L, key).get(null), ReflectionHelper.field(5434760683933729208L, key).get(null),
                    ReflectionHelper.field(5424358523537590132L, key).get(null), (BiFunction<OptionEntry, Set, Boolean>) (entry, selected) -> {
                try {
                    long lambdaKey = 50019620895227L;
                    long stateKey = lambdaKey ^ 0x6182b3043e4eL;
                    long statusKey = lambdaKey ^ 0x6d6fa8db436bL;
                    String[] flags = StringTable.getFlags();
                    boolean result;
                    decided: {
                        rejected: {
                            Object status;
                            try {
                                status = entry;
                                if (flags != null) {
                                    if (status == null) {
                                        break rejected;
                                    }
                                    status = entry;
                                }
                            } catch (IllegalArgumentException e) {
                                throw wrapError(e);
                            }
                            resolved: {
                                IllegalArgumentException error;
                                try {
                                    if (flags == null) {
                                        break resolved;
                                    }
                                    Object[] stateArgs = ReflectionHelper.args(stateKey);
                                    Method stateCheck = ReflectionHelper.method(4273134585298864387L, lambdaKey);
                                    Object target = status;
                                    boolean flagged;
                                    try {
                                        flagged = (Boolean) stateCheck.invoke(target, stateArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (flagged) {
                                        break rejected;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw wrapError(e);
                                    } catch (IllegalArgumentException wrapped) {
                                        error = wrapped;
                                        throw wrapError(error);
                                    }
                                }
                                try {
                                    Object[] statusArgs = ReflectionHelper.args(statusKey);
                                    Method statusGetter = ReflectionHelper.method(4273773597375498185L, lambdaKey);
                                    try {
                                        status = (Object) statusGetter.invoke(entry, statusArgs);
                                        break resolved;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException e) {
                                    error = e;
                                }
                                throw wrapError(error);
                            }
                            IllegalArgumentException error;
                            try {
                                if (status != (ConsentStatus) ReflectionHelper.field(4286352847829080536L, lambdaKey).get(null)) {
                                    break rejected;
                                }
                                Object[] selectionArgs = ReflectionHelper.noArgs();
                                Method selectionCheck = ReflectionHelper.method(4050824232211761641L, lambdaKey);
                                try {
                                    result = (Boolean) selectionCheck.invoke(selected, selectionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flags == null) {
                                    break decided;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw wrapError(e);
                                } catch (IllegalArgumentException wrapped) {
                                    error = wrapped;
                                    throw wrapError(error);
                                }
                            }
                            try {
                                if (result) {
                                    break rejected;
                                }
                                result = true;
                                break decided;
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                            throw wrapError(error);
                        }
                        result = false;
                    }
                    return result;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, enablementKey);
            Method enablementBinder = ReflectionHelper.method(5437551055713894375L, key);
            try {
                enablementBinder.invoke(this, enablementArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hostArgs = ReflectionHelper.args(ReflectionHelper.field(5431937868192225561L, key).get(null), (Consumer<ComponentHost>) host -> {
                try {
                    long lambdaKey = 129514192025349L;
                    long viewKey = lambdaKey ^ 0x5d43f98b8d31L;
                    String[] flags = StringTable.getFlags();
                    ComponentHost target;
                    try {
                        target = host;
                        if (flags != null) {
                            if (target == null) {
                                return;
                            }
                            target = host;
                        }
                    } catch (IllegalArgumentException e) {
                        throw wrapError(e);
                    }
                    Object[] viewArgs = ReflectionHelper.args(ReflectionHelper.field(-5349423112644859264L, lambdaKey).get(null), (Consumer<OptionView>) view -> {
                        try {
                            long viewLambdaKey = 108662309017690L;
                            long storeUpdateKey = viewLambdaKey ^ 0x64b1a257c59L;
                            long fallbackUpdateKey = viewLambdaKey ^ 0x5677b7e95060L;
                            String[] viewFlags = StringTable.getFlags();
                            updated: {
                                IllegalArgumentException error;
                                fallback: {
                                    handled: {
                                        IllegalArgumentException failure;
                                        try {
                                            if (viewFlags == null) {
                                                break handled;
                                            }
                                            if (!(view instanceof OptionStore)) {
                                                break fallback;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            try {
                                                throw wrapError(e);
                                            } catch (IllegalArgumentException wrapped) {
                                                failure = wrapped;
                                                throw wrapError(failure);
                                            }
                                        }
                                        try {
                                            Object[] storeUpdateArgs = ReflectionHelper.args(storeUpdateKey);
                                            Method storeUpdate = ReflectionHelper.method(6655447122092886254L, viewLambdaKey);
                                            try {
                                                storeUpdate.invoke(this, storeUpdateArgs);
                                                break handled;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (IllegalArgumentException e) {
                                            failure = e;
                                        }
                                        throw wrapError(failure);
                                    }
                                    try {
                                        if (viewFlags != null) {
                                            break updated;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        error = e;
                                        throw wrapError(error);
                                    }
                                }
                                try {
                                    Object[] fallbackUpdateArgs = ReflectionHelper.args(fallbackUpdateKey);
                                    Method fallbackUpdate = ReflectionHelper.method(6655387017830538726L, viewLambdaKey);
                                    try {
                                        fallbackUpdate.invoke(this, fallbackUpdateArgs);
                                        break updated;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException e) {
                                    error = e;
                                }
                                throw wrapError(error);
                            }
                            ReflectionHelper.field(6656023800747709777L, viewLambdaKey).set(this, view);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, viewKey);
                    Method forEachView = ReflectionHelper.method(-5355088620696316646L, lambdaKey);
                    ComponentHost receiver = target;
                    try {
                        forEachView.invoke(receiver, viewArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, hostKey);
            Method hostBinder = ReflectionHelper.method(5414879900786074460L, key);
            try {
                hostBinder.invoke(this, hostArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(5423534952466201496L, key).get(null), ReflectionHelper.field(5596410625821734506L, key).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 86556573769521L;
                    long checkKey = lambdaKey ^ 0x6f08b04995f6L;
                    int checkHigh = (int) (checkKey >>> 32);
                    int checkMid = (int) (checkKey << 32 >>> 48);
                    int checkLow = (int) (checkKey << 48 >>> 48);
                    long applyKey = lambdaKey ^ 0x50e28f9c2cb8L;
                    String[] flags = StringTable.getFlags();
                    boolean value;
                    first: {
                        IllegalArgumentException error;
                        try {
                            value = (Boolean) pair.getFirst();
                            if (flags == null) {
                                break first;
                            }
                            if (!value) {
                                return;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw wrapError(e);
                            } catch (IllegalArgumentException wrapped) {
                                error = wrapped;
                                throw wrapError(error);
                            }
                        }
                        try {
                            value = (Boolean) pair.getSecond();
                            break first;
                        } catch (IllegalArgumentException e) {
                            error = e;
                        }
                        throw wrapError(error);
                    }
                    ReflectiveStateHolder holder;
                    ready: {
                        checked: {
                            IllegalArgumentException error;
                            IllegalArgumentException failure;
                            failed: {
                                try {
                                    if (flags == null) {
                                        break checked;
                                    }
                                    if (!value) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw wrapError(e);
                                    } catch (IllegalArgumentException wrapped) {
                                        error = wrapped;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        holder = this;
                                        if (flags == null) {
                                            break ready;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        error = e;
                                        break failed;
                                    }
                                    Object[] checkArgs = ReflectionHelper.args(checkHigh, checkMid, ReflectionHelper.field(1960475795374678430L, lambdaKey).get(null), checkLow);
                                    Method optionGetter = ReflectionHelper.method(2135757604508650152L, lambdaKey);
                                    ReflectiveStateHolder receiver = holder;
                                    Object option;
                                    try {
                                        option = optionGetter.invoke(receiver, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    value = (Boolean) option;
                                    break checked;
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                    throw wrapError(failure);
                                }
                            }
                            try {
                                throw wrapError(error);
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                            throw wrapError(failure);
                        }
                        if (!value) {
                            return;
                        }
                        holder = this;
                    }
                    Object[] applyArgs = ReflectionHelper.args(applyKey);
                    Method applyMethod = ReflectionHelper.method(1960467333467760464L, lambdaKey);
                    ReflectiveStateHolder target = holder;
                    try {
                        applyMethod.invoke(target, applyArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method listenerBinder = ReflectionHelper.method(5407947706910229911L, key);
            try {
                listenerBinder.invoke(this, listenerArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void updateState(long key) {
        try {
            long flagKey = key ^ 0x110e85f21092L;
            long lookupKey = key ^ 0x452945edaec4L;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long statusKey = key ^ 0x248941165e93L;
            String[] flags = StringTable.getFlags();
            boolean secondary = ReflectionHelper.field(2308081798199486728L, key).get(this) instanceof SecondaryOptionView;
            String[] flagsCopy = flags;
            ReflectiveStateHolder holder;
            StringTable option;
            selected: {
                updated: {
                    IllegalArgumentException error;
                    try {
                        holder = this;
                        option = (StringTable) ReflectionHelper.field(2307857833060407980L, key).get(null);
                        if (flagsCopy == null) {
                            break selected;
                        }
                        Object[] enableArgs = ReflectionHelper.args(option, Boolean.valueOf(true), flagKey);
                        Method enableSetter = ReflectionHelper.method(2753608352282562182L, key);
                        ReflectiveStateHolder target = holder;
                        try {
                            enableSetter.invoke(target, enableArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (secondary) {
                            break updated;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw wrapError(e);
                        } catch (IllegalArgumentException wrapped) {
                            error = wrapped;
                            throw wrapError(error);
                        }
                    }
                    try {
                        Object defaultKey = ReflectionHelper.field(2804069611792526041L, key).get(null);
                        Object[] emptyArgs = ReflectionHelper.noArgs();
                        Method defaultFactory = ReflectionHelper.method(2715703233490709235L, key);
                        Object defaultValue;
                        try {
                            defaultValue = defaultFactory.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] defaultArgs = ReflectionHelper.args(defaultKey, defaultValue, flagKey);
                        Method defaultSetter = ReflectionHelper.method(2753608352282562182L, key);
                        try {
                            defaultSetter.invoke(this, defaultArgs);
                            break updated;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        error = e;
                    }
                    throw wrapError(error);
                }
                holder = this;
                option = (StringTable) ReflectionHelper.field(2792540932605438997L, key).get(null);
            }
            StringTable selectedOption = option;
            Object[] lookupArgs = ReflectionHelper.args(lookupHigh, lookupMid, selectedOption, lookupLow);
            Method lookup = ReflectionHelper.method(2779167476141257114L, key);
            ReflectiveStateHolder receiver = holder;
            Object found;
            try {
                found = lookup.invoke(receiver, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            OptionEntry entry = (OptionEntry) found;
            boolean matches;
            compared: {
                mismatch: {
                    Object status;
                    Object expected;
                    IllegalArgumentException error;
                    compare: {
                        resolved: {
                            IllegalArgumentException failure;
                            try {
                                status = entry;
                                expected = flagsCopy;
                                if (key < 0L) {
                                    break compare;
                                }
                                if (expected == null) {
                                    break resolved;
                                }
                                if (status == null) {
                                    break mismatch;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw wrapError(e);
                                } catch (IllegalArgumentException wrapped) {
                                    failure = wrapped;
                                    throw wrapError(failure);
                                }
                            }
                            try {
                                Object[] statusArgs = ReflectionHelper.args(statusKey);
                                Method statusGetter = ReflectionHelper.method(2789759617667668529L, key);
                                try {
                                    status = (Object) statusGetter.invoke(entry, statusArgs);
                                    break resolved;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                            throw wrapError(failure);
                        }
                        try {
                            expected = ReflectionHelper.field(2775456324997809184L, key).get(null);
                        } catch (IllegalArgumentException e) {
                            error = e;
                            throw wrapError(error);
                        }
                    }
                    try {
                        if (status == (ConsentStatus) expected) {
                            matches = true;
                            break compared;
                        }
                        break mismatch;
                    } catch (IllegalArgumentException e) {
                        error = e;
                    }
                    throw wrapError(error);
                }
                matches = false;
            }
            boolean matched = matches;
            StringTable stateOption;
            boolean enabled;
            try {
                stateOption = (StringTable) ReflectionHelper.field(2307900138709654471L, key).get(null);
                enabled = matched;
                if (flagsCopy != null) {
                    enabled = !enabled;
                }
            } catch (IllegalArgumentException e) {
                throw wrapError(e);
            }
            Object[] stateArgs = ReflectionHelper.args(stateOption, Boolean.valueOf(enabled), flagKey);
            Method stateSetter = ReflectionHelper.method(2753608352282562182L, key);
            try {
                stateSetter.invoke(this, stateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void clearOption(long key) {
        try {
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(882274810840168085L, key).get(null), Boolean.valueOf(false), key ^ 0x4132283e3cabL);
            Method setter = ReflectionHelper.method(724965232230130367L, key);
            try {
                setter.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setOptionSelected(@NotNull OptionKey option, boolean selected, long key) {
        try {
            long lookupKey = key ^ 0x213ace8e5795L;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long storeKey = key ^ 0x751d0e91e9c3L;
            String[] flags = StringTable.getFlags();
            try {
                if (option == null) {
                    Object[] errorArgs = ReflectionHelper.args(5);
                    Method reportError = ReflectionHelper.method(-2785821217091293447L, key);
                    try {
                        reportError.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw wrapError(e);
            }
            Object[] lookupArgs = ReflectionHelper.args(lookupHigh, lookupMid, ReflectionHelper.field(-2325147791535402104L, key).get(null), lookupLow);
            Method lookup = ReflectionHelper.method(-2323591275412715317L, key);
            Object current;
            try {
                current = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet options = new HashSet<>((Collection) current);
            stored: {
                IllegalArgumentException error;
                removal: {
                    IllegalArgumentException failure;
                    failed: {
                        try {
                            if (flags == null) {
                                break stored;
                            }
                            if (!selected) {
                                break removal;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw wrapError(e);
                            } catch (IllegalArgumentException wrapped) {
                                failure = wrapped;
                                break failed;
                            }
                        }
                        try {
                            try {
                                Object[] addArgs = ReflectionHelper.args(option);
                                Method add = ReflectionHelper.method(-2785748871945620322L, key);
                                try {
                                    add.invoke(options, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (key > 0L) {
                                    if (flags == null) {
                                        break removal;
                                    }
                                    break stored;
                                }
                                return;
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                        } catch (IllegalArgumentException e) {
                            error = e;
                            throw wrapError(error);
                        }
                    }
                    try {
                        throw wrapError(failure);
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw wrapError(error);
                    }
                }
                try {
                    Object[] removeArgs = ReflectionHelper.args(option);
                    Method remove = ReflectionHelper.method(-2785636337517776356L, key);
                    try {
                        ((Boolean) remove.invoke(options, removeArgs)).booleanValue();
                        break stored;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw wrapError(error);
            }
            Object[] storeArgs = ReflectionHelper.args(ReflectionHelper.field(-2325147791535402104L, key).get(null), options, storeKey);
            Method store = ReflectionHelper.method(-2348719399240058921L, key);
            try {
                store.invoke(this, storeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void refreshHost(long key) {
        try {
            long hostKey = key ^ 0x2a264dcf797dL;
            int hostHigh = (int) (hostKey >>> 32);
            int hostMid = (int) (hostKey << 32 >>> 48);
            int hostLow = (int) (hostKey << 48 >>> 48);
            long updateKey = key ^ 0x4d2b60964cccL;
            String[] flags = StringTable.getFlags();
            Object[] hostArgs = ReflectionHelper.args(hostHigh, hostMid, hostLow, this);
            Method hostLookup = ReflectionHelper.method(4002831614454265087L, key);
            ComponentHost host;
            String[] flagsCopy;
            try {
                host = (ComponentHost) hostLookup.invoke(null, hostArgs);
                flagsCopy = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentHost target;
            Object[] updateArgs;
            prepared: {
                try {
                    target = host;
                    updateArgs = flagsCopy;
                    if (key < 0L) {
                        break prepared;
                    }
                    if (updateArgs != null) {
                        if (target == null) {
                            return;
                        }
                        target = host;
                    }
                } catch (IllegalArgumentException e) {
                    throw wrapError(e);
                }
                updateArgs = ReflectionHelper.args(updateKey);
            }
            Method update = ReflectionHelper.method(4003446322695876257L, key);
            ComponentHost receiver = target;
            Object[] finalArgs = updateArgs;
            try {
                update.invoke(receiver, finalArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwArgumentError(int index) {
        long key = 107328806815820L;
        String[] flags = StringTable.getFlags();
        String format;
        Object[] formatArgs;
        argsReady: {
            IllegalArgumentException error;
            index5: {
                IllegalArgumentException nestedError;
                failed5: {
                    index4: {
                        IllegalArgumentException innerError;
                        failed4: {
                            index3: {
                                IllegalArgumentException deepError;
                                failed3: {
                                    index2: {
                                        IllegalArgumentException deeperError;
                                        failed2: {
                                            index1: {
                                                IllegalArgumentException deepestError;
                                                failed1: {
                                                    try {
                                                        format = decryptString(1869058200 + 861, -1869058200 - 7371, (int) key);
                                                        formatArgs = new Object[3];
                                                        if (flags == null) {
                                                            break argsReady;
                                                        }
                                                        switch (index) {
                                                            case 1:
                                                                break index1;
                                                            case 2:
                                                                break index2;
                                                            case 3:
                                                                break index3;
                                                            case 4:
                                                                break index4;
                                                            case 5:
                                                                break index5;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        try {
                                                            throw wrapError(caught);
                                                        } catch (IllegalArgumentException wrapped) {
                                                            deepestError = wrapped;
                                                            break failed1;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            formatArgs[0] = decryptString(1869058200 + 862, 1869058200 + 1660, (int) key);
                                                            if (flags == null) {
                                                                break index1;
                                                            }
                                                            break argsReady;
                                                        } catch (IllegalArgumentException caught) {
                                                            deepestError = caught;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        deeperError = caught;
                                                        break failed2;
                                                    }
                                                }
                                                try {
                                                    throw wrapError(deepestError);
                                                } catch (IllegalArgumentException caught) {
                                                    deeperError = caught;
                                                    break failed2;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[0] = decryptString(1869058200 + 863, 1869058200 + 17046, (int) key);
                                                    if (flags == null) {
                                                        break index2;
                                                    }
                                                    break argsReady;
                                                } catch (IllegalArgumentException deepestError) {
                                                    deeperError = deepestError;
                                                }
                                            } catch (IllegalArgumentException deepestError) {
                                                deepError = deepestError;
                                                break failed3;
                                            }
                                        }
                                        try {
                                            throw wrapError(deeperError);
                                        } catch (IllegalArgumentException deepestError) {
                                            deepError = deepestError;
                                            break failed3;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = decryptString(1869058200 + 856, 1869058200 + 17558, (int) key);
                                            if (flags == null) {
                                                break index3;
                                            }
                                            break argsReady;
                                        } catch (IllegalArgumentException deeperError) {
                                            deepError = deeperError;
                                        }
                                    } catch (IllegalArgumentException deeperError) {
                                        innerError = deeperError;
                                        break failed4;
                                    }
                                }
                                try {
                                    throw wrapError(deepError);
                                } catch (IllegalArgumentException deeperError) {
                                    innerError = deeperError;
                                    break failed4;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = decryptString(1869058200 + 857, 1869058200 + 3338, (int) key);
                                    if (flags == null) {
                                        break index4;
                                    }
                                    break argsReady;
                                } catch (IllegalArgumentException deepError) {
                                    innerError = deepError;
                                }
                            } catch (IllegalArgumentException deepError) {
                                nestedError = deepError;
                                break failed5;
                            }
                        }
                        try {
                            throw wrapError(innerError);
                        } catch (IllegalArgumentException deepError) {
                            nestedError = deepError;
                            break failed5;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decryptString(1869058200 + 858, -1869058200 - 26597, (int) key);
                            if (flags == null) {
                                break index5;
                            }
                            break argsReady;
                        } catch (IllegalArgumentException innerError) {
                            nestedError = innerError;
                        }
                    } catch (IllegalArgumentException innerError) {
                        error = innerError;
                        throw wrapError(error);
                    }
                }
                try {
                    throw wrapError(nestedError);
                } catch (IllegalArgumentException innerError) {
                    error = innerError;
                    throw wrapError(error);
                }
            }
            try {
                formatArgs[0] = decryptString(1869058200 + 859, -1869058200 - 18129, (int) key);
                break argsReady;
            } catch (IllegalArgumentException nestedError) {
                error = nestedError;
            }
            throw wrapError(error);
        }
        detailReady: {
            IllegalArgumentException error;
            detailForIndex5: {
                IllegalArgumentException nestedError;
                detailFailed: {
                    try {
                        formatArgs[1] = decryptString(1869058200 + 868, 1869058200 + 7305, (int) key);
                        if (flags == null) {
                            break detailReady;
                        }
                        switch (index) {
                            case 5:
                                break detailForIndex5;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException innerError) {
                        try {
                            throw wrapError(innerError);
                        } catch (IllegalArgumentException deepError) {
                            nestedError = deepError;
                            break detailFailed;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = decryptString(1869058200 + 869, -1869058200 - 427, (int) key);
                            if (flags == null) {
                                break detailForIndex5;
                            }
                            break detailReady;
                        } catch (IllegalArgumentException innerError) {
                            nestedError = innerError;
                        }
                    } catch (IllegalArgumentException innerError) {
                        error = innerError;
                        throw wrapError(error);
                    }
                }
                try {
                    throw wrapError(nestedError);
                } catch (IllegalArgumentException innerError) {
                    error = innerError;
                    throw wrapError(error);
                }
            }
            try {
                formatArgs[2] = decryptString(1869058200 + 870, 1869058200 + 3817, (int) key);
                break detailReady;
            } catch (IllegalArgumentException nestedError) {
                error = nestedError;
            }
            throw wrapError(error);
        }
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException wrapError(IllegalArgumentException iae) {
        return iae;
    }

    // Decrypts an entry of the string table once and caches the result.
    private static String decryptString(int id, int seed, int key) {
        int slot = (id ^ key ^ 0x1bb8) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 221;
                    break;
                case 1:
                    shift = 3;
                    break;
                case 2:
                    shift = 67;
                    break;
                case 3:
                    shift = 195;
                    break;
                case 4:
                    shift = 146;
                    break;
                case 5:
                    shift = 161;
                    break;
                case 6:
                    shift = 205;
                    break;
                case 7:
                    shift = 151;
                    break;
                case 8:
                    shift = 19;
                    break;
                case 9:
                    shift = 60;
                    break;
                case 10:
                    shift = 127;
                    break;
                case 11:
                    shift = 231;
                    break;
                case 12:
                    shift = 7;
                    break;
                case 13:
                    shift = 224;
                    break;
                case 14:
                    shift = 100;
                    break;
                case 15:
                    shift = 43;
                    break;
                case 16:
                    shift = 154;
                    break;
                case 17:
                    shift = 65;
                    break;
                case 18:
                    shift = 203;
                    break;
                case 19:
                    shift = 20;
                    break;
                case 20:
                    shift = 99;
                    break;
                case 21:
                    shift = 186;
                    break;
                case 22:
                    shift = 124;
                    break;
                case 23:
                    shift = 14;
                    break;
                case 24:
                    shift = 81;
                    break;
                case 25:
                    shift = 177;
                    break;
                case 26:
                    shift = 215;
                    break;
                case 27:
                    shift = 160;
                    break;
                case 28:
                    shift = 168;
                    break;
                case 29:
                    shift = 9;
                    break;
                case 30:
                    shift = 180;
                    break;
                case 31:
                    shift = 208;
                    break;
                case 32:
                    shift = 214;
                    break;
                case 33:
                    shift = 233;
                    break;
                case 34:
                    shift = 57;
                    break;
                case 35:
                    shift = 34;
                    break;
                case 36:
                    shift = 207;
                    break;
                case 37:
                    shift = 4;
                    break;
                case 38:
                    shift = 78;
                    break;
                case 39:
                    shift = 178;
                    break;
                case 40:
                    shift = 131;
                    break;
                case 41:
                    shift = 107;
                    break;
                case 42:
                    shift = 47;
                    break;
                case 43:
                    shift = 103;
                    break;
                case 44:
                    shift = 72;
                    break;
                case 45:
                    shift = 225;
                    break;
                case 46:
                    shift = 237;
                    break;
                case 47:
                    shift = 217;
                    break;
                case 48:
                    shift = 106;
                    break;
                case 49:
                    shift = 51;
                    break;
                case 50:
                    shift = 255;
                    break;
                case 51:
                    shift = 114;
                    break;
                case 52:
                    shift = 190;
                    break;
                case 53:
                    shift = 39;
                    break;
                case 54:
                    shift = 249;
                    break;
                case 55:
                    shift = 55;
                    break;
                case 56:
                    shift = 165;
                    break;
                case 57:
                    shift = 152;
                    break;
                case 58:
                    shift = 158;
                    break;
                case 59:
                    shift = 52;
                    break;
                case 60:
                    shift = 142;
                    break;
                case 61:
                    shift = 163;
                    break;
                case 62:
                    shift = 247;
                    break;
                case 63:
                    shift = 54;
                    break;
                case 64:
                    shift = 41;
                    break;
                case 65:
                    shift = 155;
                    break;
                case 66:
                    shift = 15;
                    break;
                case 67:
                    shift = 226;
                    break;
                case 68:
                    shift = 70;
                    break;
                case 69:
                    shift = 123;
                    break;
                case 70:
                    shift = 79;
                    break;
                case 71:
                    shift = 246;
                    break;
                case 72:
                    shift = 1;
                    break;
                case 73:
                    shift = 10;
                    break;
                case 74:
                    shift = 23;
                    break;
                case 75:
                    shift = 74;
                    break;
                case 76:
                    shift = 8;
                    break;
                case 77:
                    shift = 17;
                    break;
                case 78:
                    shift = 149;
                    break;
                case 79:
                    shift = 219;
                    break;
                case 80:
                    shift = 169;
                    break;
                case 81:
                    shift = 76;
                    break;
                case 82:
                    shift = 88;
                    break;
                case 83:
                    shift = 143;
                    break;
                case 84:
                    shift = 12;
                    break;
                case 85:
                    shift = 59;
                    break;
                case 86:
                    shift = 35;
                    break;
                case 87:
                    shift = 210;
                    break;
                case 88:
                    shift = 159;
                    break;
                case 89:
                    shift = 97;
                    break;
                case 90:
                    shift = 27;
                    break;
                case 91:
                    shift = 134;
                    break;
                case 92:
                    shift = 93;
                    break;
                case 93:
                    shift = 192;
                    break;
                case 94:
                    shift = 56;
                    break;
                case 95:
                    shift = 104;
                    break;
                case 96:
                    shift = 101;
                    break;
                case 97:
                    shift = 173;
                    break;
                case 98:
                    shift = 122;
                    break;
                case 99:
                    shift = 29;
                    break;
                case 100:
                    shift = 66;
                    break;
                case 101:
                    shift = 243;
                    break;
                case 102:
                    shift = 133;
                    break;
                case 103:
                    shift = 108;
                    break;
                case 104:
                    shift = 31;
                    break;
                case 105:
                    shift = 46;
                    break;
                case 106:
                    shift = 53;
                    break;
                case 107:
                    shift = 130;
                    break;
                case 108:
                    shift = 62;
                    break;
                case 109:
                    shift = 84;
                    break;
                case 110:
                    shift = 37;
                    break;
                case 111:
                    shift = 13;
                    break;
                case 112:
                    shift = 40;
                    break;
                case 113:
                    shift = 2;
                    break;
                case 114:
                    shift = 172;
                    break;
                case 115:
                    shift = 148;
                    break;
                case 116:
                    shift = 193;
                    break;
                case 117:
                    shift = 188;
                    break;
                case 118:
                    shift = 116;
                    break;
                case 119:
                    shift = 216;
                    break;
                case 120:
                    shift = 105;
                    break;
                case 121:
                    shift = 140;
                    break;
                case 122:
                    shift = 147;
                    break;
                case 123:
                    shift = 194;
                    break;
                case 124:
                    shift = 187;
                    break;
                case 125:
                    shift = 113;
                    break;
                case 126:
                    shift = 211;
                    break;
                case 127:
                    shift = 11;
                    break;
                case 128:
                    shift = 227;
                    break;
                case 129:
                    shift = 241;
                    break;
                case 130:
                    shift = 198;
                    break;
                case 131:
                    shift = 98;
                    break;
                case 132:
                    shift = 230;
                    break;
                case 133:
                    shift = 121;
                    break;
                case 134:
                    shift = 125;
                    break;
                case 135:
                    shift = 238;
                    break;
                case 136:
                    shift = 138;
                    break;
                case 137:
                    shift = 191;
                    break;
                case 138:
                    shift = 83;
                    break;
                case 139:
                    shift = 244;
                    break;
                case 140:
                    shift = 63;
                    break;
                case 141:
                    shift = 48;
                    break;
                case 142:
                    shift = 33;
                    break;
                case 143:
                    shift = 87;
                    break;
                case 144:
                    shift = 16;
                    break;
                case 145:
                    shift = 75;
                    break;
                case 146:
                    shift = 223;
                    break;
                case 147:
                    shift = 199;
                    break;
                case 148:
                    shift = 44;
                    break;
                case 149:
                    shift = 228;
                    break;
                case 150:
                    shift = 212;
                    break;
                case 151:
                    shift = 24;
                    break;
                case 152:
                    shift = 229;
                    break;
                case 153:
                    shift = 182;
                    break;
                case 154:
                    shift = 196;
                    break;
                case 155:
                    shift = 170;
                    break;
                case 156:
                    shift = 49;
                    break;
                case 157:
                    shift = 80;
                    break;
                case 158:
                    shift = 42;
                    break;
                case 159:
                    shift = 6;
                    break;
                case 160:
                    shift = 5;
                    break;
                case 161:
                    shift = 0;
                    break;
                case 162:
                    shift = 21;
                    break;
                case 163:
                    shift = 220;
                    break;
                case 164:
                    shift = 202;
                    break;
                case 165:
                    shift = 141;
                    break;
                case 166:
                    shift = 77;
                    break;
                case 167:
                    shift = 174;
                    break;
                case 168:
                    shift = 150;
                    break;
                case 169:
                    shift = 94;
                    break;
                case 170:
                    shift = 61;
                    break;
                case 171:
                    shift = 239;
                    break;
                case 172:
                    shift = 164;
                    break;
                case 173:
                    shift = 68;
                    break;
                case 174:
                    shift = 25;
                    break;
                case 175:
                    shift = 197;
                    break;
                case 176:
                    shift = 119;
                    break;
                case 177:
                    shift = 109;
                    break;
                case 178:
                    shift = 209;
                    break;
                case 179:
                    shift = 184;
                    break;
                case 180:
                    shift = 156;
                    break;
                case 181:
                    shift = 166;
                    break;
                case 182:
                    shift = 28;
                    break;
                case 183:
                    shift = 86;
                    break;
                case 184:
                    shift = 183;
                    break;
                case 185:
                    shift = 213;
                    break;
                case 186:
                    shift = 91;
                    break;
                case 187:
                    shift = 102;
                    break;
                case 188:
                    shift = 235;
                    break;
                case 189:
                    shift = 22;
                    break;
                case 190:
                    shift = 236;
                    break;
                case 191:
                    shift = 204;
                    break;
                case 192:
                    shift = 120;
                    break;
                case 193:
                    shift = 250;
                    break;
                case 194:
                    shift = 50;
                    break;
                case 195:
                    shift = 167;
                    break;
                case 196:
                    shift = 176;
                    break;
                case 197:
                    shift = 245;
                    break;
                case 198:
                    shift = 240;
                    break;
                case 199:
                    shift = 128;
                    break;
                case 200:
                    shift = 171;
                    break;
                case 201:
                    shift = 181;
                    break;
                case 202:
                    shift = 136;
                    break;
                case 203:
                    shift = 71;
                    break;
                case 204:
                    shift = 118;
                    break;
                case 205:
                    shift = 92;
                    break;
                case 206:
                    shift = 185;
                    break;
                case 207:
                    shift = 232;
                    break;
                case 208:
                    shift = 129;
                    break;
                case 209:
                    shift = 96;
                    break;
                case 210:
                    shift = 110;
                    break;
                case 211:
                    shift = 73;
                    break;
                case 212:
                    shift = 38;
                    break;
                case 213:
                    shift = 206;
                    break;
                case 214:
                    shift = 139;
                    break;
                case 215:
                    shift = 137;
                    break;
                case 216:
                    shift = 36;
                    break;
                case 217:
                    shift = 153;
                    break;
                case 218:
                    shift = 251;
                    break;
                case 219:
                    shift = 111;
                    break;
                case 220:
                    shift = 162;
                    break;
                case 221:
                    shift = 254;
                    break;
                case 222:
                    shift = 242;
                    break;
                case 223:
                    shift = 189;
                    break;
                case 224:
                    shift = 69;
                    break;
                case 225:
                    shift = 144;
                    break;
                case 226:
                    shift = 32;
                    break;
                case 227:
                    shift = 253;
                    break;
                case 228:
                    shift = 30;
                    break;
                case 229:
                    shift = 132;
                    break;
                case 230:
                    shift = 45;
                    break;
                case 231:
                    shift = 90;
                    break;
                case 232:
                    shift = 26;
                    break;
                case 233:
                    shift = 157;
                    break;
                case 234:
                    shift = 82;
                    break;
                case 235:
                    shift = 89;
                    break;
                case 236:
                    shift = 145;
                    break;
                case 237:
                    shift = 115;
                    break;
                case 238:
                    shift = 234;
                    break;
                case 239:
                    shift = 218;
                    break;
                case 240:
                    shift = 126;
                    break;
                case 241:
                    shift = 200;
                    break;
                case 242:
                    shift = 248;
                    break;
                case 243:
                    shift = 175;
                    break;
                case 244:
                    shift = 117;
                    break;
                case 245:
                    shift = 135;
                    break;
                case 246:
                    shift = 222;
                    break;
                case 247:
                    shift = 85;
                    break;
                case 248:
                    shift = 64;
                    break;
                case 249:
                    shift = 112;
                    break;
                case 250:
                    shift = 179;
                    break;
                case 251:
                    shift = 252;
                    break;
                case 252:
                    shift = 201;
                    break;
                case 253:
                    shift = 58;
                    break;
                case 254:
                    shift = 18;
                    break;
                default:
                    shift = 95;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
