package com.intellij.ide.u.c.u;

import com.intellij.icons.AllIcons;
import com.intellij.ide.u.P.xd;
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

final class O extends D implements rp {
    @NotNull
    private static final rS<@NotNull Boolean> B;
    @NotNull
    private static final rS<@NotNull Boolean> E;
    @Nullable
    private ry M;
    private static final String[] a;
    private static final String[] b;

    // Decodes the encrypted string table into a and prepares the cache b.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0019';
        int offset = -1;
        decoding: while (true) {
            int key = 26;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int stageSwitch = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorKey = key;
                int checkLimit;
                if (charCount <= 1) {
                    checkLimit = 0;
                } else {
                    checkLimit = 1;
                }
                while (true) {
                    if (checkLimit != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = xorKey;
                        limit = limitCopy;
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            switch (stageSwitch) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[11];
                                    B = new rS<>();
                                    E = new rS<>();
                                    break decoding;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue decoding;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 124;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkLimit = 0;
                        continue;
                    }
                    int currentKey = xorKey;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = index;
                        int keyValue = currentKey;
                        char original = target[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 6;
                                break;
                            case 1:
                                mask = 88;
                                break;
                            case 2:
                                mask = 78;
                                break;
                            case 3:
                                mask = 44;
                                break;
                            case 4:
                                mask = 88;
                                break;
                            case 5:
                                mask = 91;
                                break;
                            default:
                                mask = 43;
                                break;
                        }
                        targetChars[targetIndex] = (char) (original ^ (keyValue ^ mask));
                        position++;
                        if (xorKey != 0) {
                            checkLimit = 1;
                            break;
                        }
                        currentKey = xorKey;
                        target = buffer;
                        index = xorKey;
                    }
                }
            }
        }
    }

    O(@NotNull com.intellij.ide.u.z context, @NotNull com.intellij.ide.u.O actionContext, @NotNull com.intellij.ide.consent.J handler,
            @NotNull com.intellij.ide.consent2.F dialogOwner, @NotNull com.intellij.ide.consent.N keys, long key) {
        super(context, key ^ 0x4134b62c1fa9L, actionContext, handler, dialogOwner, keys);
        long initKey = key ^ 0x187b5877744cL;
        try {
            Object[] args = xd.a(initKey);
            Method method = xd.d(2034291455201775948L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void A(long key) {
        try {
            long headerKey = key ^ 0x741ab40517f5L;
            int keyHigh = (int) (headerKey >>> 48);
            int keyMiddle = (int) (headerKey << 16 >>> 32);
            int keyLow = (int) (headerKey << 48 >>> 48);
            long itemsKey = key ^ 0x17a87de6cf8L;
            long messageKey = key ^ 0x2aeac5813dcfL;
            long linkKey = key ^ 0x38b76b3d410eL;
            int linkHigh = (int) (linkKey >>> 48);
            int linkMiddle = (int) (linkKey << 16 >>> 32);
            int linkLow = (int) (linkKey << 48 >>> 48);
            long predicateKey = key ^ 0x2befba3d4070L;
            int predicateHigh = (int) (predicateKey >>> 48);
            int predicateMiddle = (int) (predicateKey << 16 >>> 32);
            int predicateLow = (int) (predicateKey << 48 >>> 48);
            long toggleKey = key ^ 0x9b6a173058cL;
            long listenerKey = key ^ 0x1ff770d95083L;
            long changeKey = key ^ 0xc83a5c82bf3L;
            Object[] firstFlagArgs = xd.a((char) keyHigh, keyMiddle, keyLow, xd.c(7970013427630884037L, key).get(null), Boolean.valueOf(false));
            Method firstFlagSetter = xd.d(7945656921837797279L, key);
            try {
                firstFlagSetter.invoke(this, firstFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondFlagArgs = xd.a((char) keyHigh, keyMiddle, keyLow, xd.c(7526958677210426669L, key).get(null), Boolean.valueOf(false));
            Method secondFlagSetter = xd.d(7945656921837797279L, key);
            try {
                secondFlagSetter.invoke(this, secondFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdFlagArgs = xd.a((char) keyHigh, keyMiddle, keyLow, xd.c(7527031570722273047L, key).get(null), Boolean.valueOf(false));
            Method thirdFlagSetter = xd.d(7945656921837797279L, key);
            try {
                thirdFlagSetter.invoke(this, thirdFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            char headerChar = (char) keyHigh;
            Object selectionFlag = xd.c(7969232729789281190L, key).get(null);
            Object[] defaultArgs = xd.d();
            Method defaultFactory = xd.d(7909000402272305676L, key);
            Object defaultValue;
            try {
                defaultValue = defaultFactory.invoke(null, defaultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] selectionArgs = xd.a(headerChar, keyMiddle, keyLow, selectionFlag, defaultValue);
            Method selectionSetter = xd.d(7945656921837797279L, key);
            try {
                selectionSetter.invoke(this, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object provider = xd.c(7981504800735873508L, key).get(this);
            Object[] itemsArgs = xd.a(itemsKey);
            Method itemsGetter = xd.d(8038542794723246246L, key);
            Object items;
            try {
                items = itemsGetter.invoke(provider, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = xd.a(items);
            Method streamFactory = xd.d(7992650477765092437L, key);
            Object stream;
            try {
                stream = streamFactory.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = xd.a((Function<com.intellij.ide.consent.C, String>) com.intellij.ide.consent.C::r);
            Method mapMethod = xd.d(7992737195617603639L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] joinArgs = xd.a("");
            Method joinMethod = xd.d(7973901434134515371L, key);
            Object joined;
            try {
                joined = joinMethod.invoke(mapped, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String description = (String) joined;
            char linkHeaderChar = (char) keyHigh;
            Object linkFlag = xd.c(7969832809915181506L, key).get(null);
            Object[] messageArgs = xd.a(a(-1293791970 - -(char) -25341, 1293791970 - (char) -28231, (int) key), messageKey,
                    new Object[0]);
            Method messageLookup = xd.d(7923018610379918542L, key);
            String message;
            try {
                message = (String) messageLookup.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linkArgs = xd.a(linkHeaderChar, keyMiddle, keyLow, linkFlag, new l(message, AllIcons.Ide.External_link_arrow, description, (char) linkHigh, linkMiddle, linkLow));
            Method linkSetter = xd.d(7945656921837797279L, key);
            try {
                linkSetter.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            char modeHeaderChar = (char) keyHigh;
            Object modeFlag = xd.c(7969622283468616897L, key).get(null);
            Object[] modeArgs = xd.a(xd.c(8031932209189534323L, key).get(null), xd.c(8031998774437947899L, key).get(null),
                    xd.c(8032086631683461376L, key).get(null), xd.c(8032134018457817871L, key).get(null));
            Method modeFactory = xd.d(8051849325448240859L, key);
            Object modeValue;
            try {
                modeValue = modeFactory.invoke(null, modeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modeFlagArgs = xd.a(modeHeaderChar, keyMiddle, keyLow, modeFlag, modeValue);
            Method modeFlagSetter = xd.d(7945656921837797279L, key);
            try {
                modeFlagSetter.invoke(this, modeFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] predicateArgs = xd.a((char) predicateHigh, xd.c(7970092536102866062L, key).get(null), predicateMiddle, predicateLow,
                    xd.c(7969232729789281190L, key).get(null), (Function<Set, Boolean>) selection -> {
                try {
                    long selectionKey = 53902992277365L;
                    int selectionMode = rS.u();
                    boolean result;
                    try {
                        Object[] checkArgs = xd.d();
                        Method checkMethod = xd.d(-91913535477773605L, selectionKey);
                        try {
                            result = (Boolean) checkMethod.invoke(selection, checkArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        if (selectionMode != 0) {
                            result = !result;
                        }
                    } catch (IllegalArgumentException failure) {
                        throw c(failure);
                    }
                    return result;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method predicateRegistrar = xd.d(7973470996254700245L, key);
            try {
                predicateRegistrar.invoke(this, predicateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] toggleArgs = xd.a(toggleKey, xd.c(7970013427630884037L, key).get(null), xd.c(7976834172660249487L, key).get(null),
                    xd.c(7969232729789281190L, key).get(null), (BiFunction<rW, Set, Boolean>) (entry, selection) -> {
                try {
                    long entryKey = 68811555703115L;
                    long activeKey = entryKey ^ 0x5800ff0382f8L;
                    long entryStateKey = entryKey ^ 0x5f1e0177b347L;
                    int entryMode = rS.u();
                    boolean result;
                    evaluated: {
                        rejected: {
                            Object current;
                            try {
                                current = entry;
                                if (entryMode != 0) {
                                    if (current == null) {
                                        break rejected;
                                    }
                                    current = entry;
                                }
                            } catch (IllegalArgumentException failure) {
                                throw c(failure);
                            }
                            stateRead: {
                                IllegalArgumentException pending;
                                try {
                                    if (entryMode == 0) {
                                        break stateRead;
                                    }
                                    Object[] activeArgs = xd.a(activeKey);
                                    Method activeCheck = xd.d(-8359523347356032110L, entryKey);
                                    Object receiver = current;
                                    boolean active;
                                    try {
                                        active = (Boolean) activeCheck.invoke(receiver, activeArgs);
                                    } catch (InvocationTargetException failure) {
                                        throw failure.getTargetException();
                                    }
                                    if (active) {
                                        break rejected;
                                    }
                                } catch (IllegalArgumentException failure) {
                                    try {
                                        throw c(failure);
                                    } catch (IllegalArgumentException rethrown) {
                                        pending = rethrown;
                                        throw c(pending);
                                    }
                                }
                                try {
                                    Object[] stateArgs = xd.a(entryStateKey);
                                    Method stateGetter = xd.d(-8358848590470939484L, entryKey);
                                    try {
                                        current = (Object) stateGetter.invoke(entry, stateArgs);
                                        break stateRead;
                                    } catch (InvocationTargetException failure) {
                                        throw failure.getTargetException();
                                    }
                                } catch (IllegalArgumentException failure) {
                                    pending = failure;
                                }
                                throw c(pending);
                            }
                            IllegalArgumentException pending;
                            try {
                                if (current != (com.intellij.ide.consent2.Y) xd.c(-8373302980570878875L, entryKey).get(null)) {
                                    break rejected;
                                }
                                Object[] emptyArgs = xd.d();
                                Method emptyCheck = xd.d(-8608777251679535899L, entryKey);
                                try {
                                    result = (Boolean) emptyCheck.invoke(selection, emptyArgs);
                                } catch (InvocationTargetException failure) {
                                    throw failure.getTargetException();
                                }
                                if (entryMode == 0) {
                                    break evaluated;
                                }
                            } catch (IllegalArgumentException failure) {
                                try {
                                    throw c(failure);
                                } catch (IllegalArgumentException rethrown) {
                                    pending = rethrown;
                                    throw c(pending);
                                }
                            }
                            try {
                                if (result) {
                                    break rejected;
                                }
                                result = true;
                                break evaluated;
                            } catch (IllegalArgumentException failure) {
                                pending = failure;
                            }
                            throw c(pending);
                        }
                        result = false;
                    }
                    return result;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method toggleRegistrar = xd.d(7974006694417965696L, key);
            try {
                toggleRegistrar.invoke(this, toggleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenerArgs = xd.a(xd.c(7979605738660758026L, key).get(null), (Consumer<f>) dialog -> {
                try {
                    long dialogKey = 17890521177517L;
                    long subscribeKey = dialogKey ^ 0x2eb34bece15fL;
                    int dialogMode = rS.u();
                    f target;
                    try {
                        target = dialog;
                        if (dialogMode != 0) {
                            if (target == null) {
                                return;
                            }
                            target = dialog;
                        }
                    } catch (IllegalArgumentException failure) {
                        throw c(failure);
                    }
                    Object[] subscribeArgs = xd.a(xd.c(-2347701948670417849L, dialogKey).get(null), (Consumer<ry>) component -> {
                        try {
                            long componentKey = 105466017968260L;
                            long attachKey = componentKey ^ 0x4ebfb9d478e9L;
                            long detachKey = componentKey ^ 0x5bb941137538L;
                            int componentMode = rS.r();
                            done: {
                                IllegalArgumentException outerFailure;
                                detachStep: {
                                    attachStep: {
                                        IllegalArgumentException innerFailure;
                                        try {
                                            if (componentMode != 0) {
                                                break attachStep;
                                            }
                                            if (!(component instanceof rp)) {
                                                break detachStep;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw c(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                innerFailure = rethrown;
                                                throw c(innerFailure);
                                            }
                                        }
                                        try {
                                            Object[] attachArgs = xd.a(attachKey);
                                            Method attach = xd.d(8395491368162633938L, componentKey);
                                            try {
                                                attach.invoke(this, attachArgs);
                                                break attachStep;
                                            } catch (InvocationTargetException caught) {
                                                throw caught.getTargetException();
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            innerFailure = caught;
                                        }
                                        throw c(innerFailure);
                                    }
                                    try {
                                        if (componentMode == 0) {
                                            break done;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        outerFailure = caught;
                                        throw c(outerFailure);
                                    }
                                }
                                try {
                                    Object[] detachArgs = xd.a(detachKey);
                                    Method detach = xd.d(8395478089200358474L, componentKey);
                                    try {
                                        detach.invoke(this, detachArgs);
                                        break done;
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                } catch (IllegalArgumentException caught) {
                                    outerFailure = caught;
                                }
                                throw c(outerFailure);
                            }
                            xd.c(8394967377469085936L, componentKey).set(this, component);
                        } catch (Throwable undeclaredInner) {
                            throw rethrow(undeclaredInner);
                        }
                    }, subscribeKey);
                    Method subscribe = xd.d(-2376049125578949540L, dialogKey);
                    f receiver = target;
                    try {
                        subscribe.invoke(receiver, subscribeArgs);
                        return;
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }, listenerKey);
            Method listenerRegistrar = xd.d(7996971772725959351L, key);
            try {
                listenerRegistrar.invoke(this, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] changeArgs = xd.a(changeKey, xd.c(7970013427630884037L, key).get(null), xd.c(7526958677210426669L, key).get(null),
                    (Consumer<Pair>) change -> {
                try {
                    long changeKeyBase = 53851533833915L;
                    long checkKey = changeKeyBase ^ 0x7d3b40d57166L;
                    long refreshKey = changeKeyBase ^ 0x349c77c4699L;
                    int changeMode = rS.u();
                    boolean value;
                    firstRead: {
                        IllegalArgumentException pending;
                        try {
                            value = (Boolean) change.getFirst();
                            if (changeMode == 0) {
                                break firstRead;
                            }
                            if (!value) {
                                return;
                            }
                        } catch (IllegalArgumentException failure) {
                            try {
                                throw c(failure);
                            } catch (IllegalArgumentException rethrown) {
                                pending = rethrown;
                                throw c(pending);
                            }
                        }
                        try {
                            value = (Boolean) change.getSecond();
                            break firstRead;
                        } catch (IllegalArgumentException failure) {
                            pending = failure;
                        }
                        throw c(pending);
                    }
                    O target;
                    refresh: {
                        checked: {
                            IllegalArgumentException pending;
                            IllegalArgumentException failure;
                            failed: {
                                try {
                                    if (changeMode == 0) {
                                        break checked;
                                    }
                                    if (!value) {
                                        return;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw c(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        pending = rethrown;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        target = this;
                                        if (changeMode == 0) {
                                            break refresh;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        pending = caught;
                                        break failed;
                                    }
                                    Object[] checkArgs = xd.a(checkKey, xd.c(8268453534381059549L, changeKeyBase).get(null));
                                    Method checkMethod = xd.d(8370432750189359784L, changeKeyBase);
                                    O receiver = target;
                                    Object checkResult;
                                    try {
                                        checkResult = checkMethod.invoke(receiver, checkArgs);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                    value = (Boolean) checkResult;
                                    break checked;
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    throw c(failure);
                                }
                            }
                            try {
                                throw c(pending);
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                            throw c(failure);
                        }
                        if (!value) {
                            return;
                        }
                        target = this;
                    }
                    Object[] refreshArgs = xd.a(refreshKey);
                    Method refreshMethod = xd.d(8268202110876785391L, changeKeyBase);
                    O receiver = target;
                    try {
                        refreshMethod.invoke(receiver, refreshArgs);
                        return;
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method changeRegistrar = xd.d(7985909037122925669L, key);
            try {
                changeRegistrar.invoke(this, changeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void j(long key) {
        try {
            long headerKey = key ^ 0x444ff84573e9L;
            int keyHigh = (int) (headerKey >>> 48);
            int keyMiddle = (int) (headerKey << 16 >>> 32);
            int keyLow = (int) (headerKey << 48 >>> 48);
            long lookupKey = key ^ 0x5c9508030fb0L;
            long stateKey = key ^ 0x70df707f3261L;
            int mode = rS.r();
            boolean external = xd.c(894427310015242265L, key).get(this) instanceof c;
            int modeCopy = mode;
            O target = this;
            rS flag = (rS) xd.c(894337261117461259L, key).get(null);
            if (modeCopy == 0) {
                Boolean enabled = true;
                rS currentFlag = flag;
                try {
                    Object[] enableArgs = xd.a((char) keyHigh, keyMiddle, keyLow, currentFlag, enabled);
                    Method enableSetter = xd.d(745509059041663875L, key);
                    O receiver = target;
                    try {
                        enableSetter.invoke(receiver, enableArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!external) {
                        char headerChar = (char) keyHigh;
                        Object defaultFlag = xd.c(757825902561318842L, key).get(null);
                        Object[] factoryArgs = xd.d();
                        Method factory = xd.d(711104348282463760L, key);
                        Object defaultValue;
                        try {
                            defaultValue = factory.invoke(null, factoryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] defaultArgs = xd.a(headerChar, keyMiddle, keyLow, defaultFlag, defaultValue);
                        Method defaultSetter = xd.d(745509059041663875L, key);
                        try {
                            defaultSetter.invoke(this, defaultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw c(e);
                }
                target = this;
                flag = (rS) xd.c(769931092967561107L, key).get(null);
            }
            Object[] lookupArgs = xd.a(lookupKey, flag);
            Method lookup = xd.d(792600079499480190L, key);
            O lookupTarget = target;
            Object found;
            try {
                found = lookup.invoke(lookupTarget, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            rW state = (rW) found;
            boolean matches;
            resolved: {
                mismatched: {
                    Object current;
                    stateRead: {
                        IllegalArgumentException failure;
                        try {
                            current = state;
                            if (key <= 0L || modeCopy != 0) {
                                break stateRead;
                            }
                            if (current == null) {
                                break mismatched;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw c(caught);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw c(failure);
                            }
                        }
                        try {
                            Object[] stateArgs = xd.a(stateKey);
                            Method stateGetter = xd.d(781735995648048514L, key);
                            try {
                                current = (Object) stateGetter.invoke(state, stateArgs);
                                break stateRead;
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw c(failure);
                    }
                    try {
                        if (current == (com.intellij.ide.consent2.Y) xd.c(786479073769745731L, key).get(null)) {
                            matches = true;
                            break resolved;
                        }
                    } catch (IllegalArgumentException e) {
                        throw c(e);
                    }
                }
                matches = false;
            }
            boolean isMatching = matches;
            rS resultFlag;
            boolean value;
            try {
                resultFlag = (rS) xd.c(894265091576006961L, key).get(null);
                value = isMatching;
                if (modeCopy == 0) {
                    value = !value;
                }
            } catch (IllegalArgumentException e) {
                throw c(e);
            }
            Object[] resultArgs = xd.a((char) keyHigh, keyMiddle, keyLow, resultFlag, Boolean.valueOf(value));
            Method resultSetter = xd.d(745509059041663875L, key);
            try {
                resultSetter.invoke(this, resultArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void Y(long key) {
        try {
            long headerKey = key ^ 0x514900827e38L;
            Object[] args = xd.a((char) (int) (headerKey >>> 48), (int) (headerKey << 16 >>> 32), (int) (headerKey << 48 >>> 48),
                    xd.c(123925985070046938L, key).get(null), Boolean.valueOf(false));
            Method setter = xd.d(543107672292234834L, key);
            try {
                setter.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void r(@NotNull long key, @NotNull r5 entry, boolean selected) {
        try {
            long itemsKey = key ^ 0x546e792a11d2L;
            long headerKey = key ^ 0x4cb4896c6d8bL;
            int keyHigh = (int) (headerKey >>> 48);
            int keyMiddle = (int) (headerKey << 16 >>> 32);
            int keyLow = (int) (headerKey << 48 >>> 48);
            int mode = rS.u();
            Object[] itemsArgs = xd.a(itemsKey, xd.c(1505994891189602776L, key).get(null));
            Method itemsGetter = xd.d(1485600092951564828L, key);
            Object items;
            try {
                items = itemsGetter.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet updated = new HashSet<>((Collection) items);
            applied: {
                IllegalArgumentException failure;
                removal: {
                    IllegalArgumentException pending;
                    failed: {
                        try {
                            if (mode == 0) {
                                break applied;
                            }
                            if (!selected) {
                                break removal;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw c(caught);
                            } catch (IllegalArgumentException rethrown) {
                                pending = rethrown;
                                break failed;
                            }
                        }
                        try {
                            try {
                                Object[] addArgs = xd.a(entry);
                                Method addMethod = xd.d(1299882687623305901L, key);
                                try {
                                    addMethod.invoke(updated, addArgs);
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                                if (key >= 0L) {
                                    if (mode == 0) {
                                        break removal;
                                    }
                                    break applied;
                                }
                                return;
                            } catch (IllegalArgumentException caught) {
                                pending = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                            throw c(failure);
                        }
                    }
                    try {
                        throw c(pending);
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw c(failure);
                    }
                }
                try {
                    Object[] removeArgs = xd.a(entry);
                    Method removeMethod = xd.d(1299937631711998086L, key);
                    try {
                        ((Boolean) removeMethod.invoke(updated, removeArgs)).booleanValue();
                        break applied;
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw c(failure);
            }
            Object[] applyArgs = xd.a((char) keyHigh, keyMiddle, keyLow, xd.c(1505994891189602776L, key).get(null), updated);
            Method applyMethod = xd.d(1457649440166413793L, key);
            try {
                applyMethod.invoke(this, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void b(long key) {
        try {
            long headerKey = key ^ 0x6ffc1a5fc21cL;
            int keyHigh = (int) (headerKey >>> 48);
            int keyMiddle = (int) (headerKey << 16 >>> 32);
            int keyLow = (int) (headerKey << 48 >>> 48);
            long refreshKey = key ^ 0x15414ade6329L;
            int mode = rS.r();
            Object[] lookupArgs = xd.a((char) keyHigh, keyMiddle, keyLow, this);
            Method lookup = xd.d(3758241141832967858L, key);
            f found;
            int modeCopy;
            try {
                found = (f) lookup.invoke(null, lookupArgs);
                modeCopy = mode;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            f target;
            try {
                target = found;
                if (key < 0L) {
                    return;
                }
                if (modeCopy == 0) {
                    if (target == null) {
                        return;
                    }
                    target = found;
                }
            } catch (IllegalArgumentException e) {
                throw c(e);
            }
            Object[] refreshArgs = xd.a(refreshKey);
            Method refresh = xd.d(3757128689306089776L, key);
            f receiver = target;
            try {
                refresh.invoke(receiver, refreshArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Returns the given exception unchanged.
    private static IllegalArgumentException c(IllegalArgumentException e) {
        return e;
    }

    // Decodes one entry of the string table and caches it.
    private static String a(int id, int salt, int key) {
        int index = (id ^ key ^ 0xffff8650) & 0xffff;
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 208;
                    break;
                case 1:
                    seed = 126;
                    break;
                case 2:
                    seed = 75;
                    break;
                case 3:
                    seed = 39;
                    break;
                case 4:
                    seed = 3;
                    break;
                case 5:
                    seed = 86;
                    break;
                case 6:
                    seed = 196;
                    break;
                case 7:
                    seed = 188;
                    break;
                case 8:
                    seed = 167;
                    break;
                case 9:
                    seed = 90;
                    break;
                case 10:
                    seed = 67;
                    break;
                case 11:
                    seed = 139;
                    break;
                case 12:
                    seed = 112;
                    break;
                case 13:
                    seed = 207;
                    break;
                case 14:
                    seed = 189;
                    break;
                case 15:
                    seed = 141;
                    break;
                case 16:
                    seed = 32;
                    break;
                case 17:
                    seed = 54;
                    break;
                case 18:
                    seed = 199;
                    break;
                case 19:
                    seed = 229;
                    break;
                case 20:
                    seed = 170;
                    break;
                case 21:
                    seed = 250;
                    break;
                case 22:
                    seed = 142;
                    break;
                case 23:
                    seed = 69;
                    break;
                case 24:
                    seed = 235;
                    break;
                case 25:
                    seed = 42;
                    break;
                case 26:
                    seed = 14;
                    break;
                case 27:
                    seed = 27;
                    break;
                case 28:
                    seed = 156;
                    break;
                case 29:
                    seed = 239;
                    break;
                case 30:
                    seed = 4;
                    break;
                case 31:
                    seed = 88;
                    break;
                case 32:
                    seed = 145;
                    break;
                case 33:
                    seed = 127;
                    break;
                case 34:
                    seed = 114;
                    break;
                case 35:
                    seed = 105;
                    break;
                case 36:
                    seed = 166;
                    break;
                case 37:
                    seed = 173;
                    break;
                case 38:
                    seed = 19;
                    break;
                case 39:
                    seed = 66;
                    break;
                case 40:
                    seed = 20;
                    break;
                case 41:
                    seed = 131;
                    break;
                case 42:
                    seed = 209;
                    break;
                case 43:
                    seed = 45;
                    break;
                case 44:
                    seed = 48;
                    break;
                case 45:
                    seed = 214;
                    break;
                case 46:
                    seed = 78;
                    break;
                case 47:
                    seed = 202;
                    break;
                case 48:
                    seed = 74;
                    break;
                case 49:
                    seed = 92;
                    break;
                case 50:
                    seed = 157;
                    break;
                case 51:
                    seed = 6;
                    break;
                case 52:
                    seed = 194;
                    break;
                case 53:
                    seed = 40;
                    break;
                case 54:
                    seed = 7;
                    break;
                case 55:
                    seed = 98;
                    break;
                case 56:
                    seed = 253;
                    break;
                case 57:
                    seed = 123;
                    break;
                case 58:
                    seed = 16;
                    break;
                case 59:
                    seed = 24;
                    break;
                case 60:
                    seed = 117;
                    break;
                case 61:
                    seed = 232;
                    break;
                case 62:
                    seed = 11;
                    break;
                case 63:
                    seed = 87;
                    break;
                case 64:
                    seed = 245;
                    break;
                case 65:
                    seed = 152;
                    break;
                case 66:
                    seed = 130;
                    break;
                case 67:
                    seed = 159;
                    break;
                case 68:
                    seed = 221;
                    break;
                case 69:
                    seed = 43;
                    break;
                case 70:
                    seed = 136;
                    break;
                case 71:
                    seed = 34;
                    break;
                case 72:
                    seed = 26;
                    break;
                case 73:
                    seed = 163;
                    break;
                case 74:
                    seed = 220;
                    break;
                case 75:
                    seed = 107;
                    break;
                case 76:
                    seed = 35;
                    break;
                case 77:
                    seed = 160;
                    break;
                case 78:
                    seed = 21;
                    break;
                case 79:
                    seed = 216;
                    break;
                case 80:
                    seed = 236;
                    break;
                case 81:
                    seed = 70;
                    break;
                case 82:
                    seed = 162;
                    break;
                case 83:
                    seed = 122;
                    break;
                case 84:
                    seed = 233;
                    break;
                case 85:
                    seed = 211;
                    break;
                case 86:
                    seed = 244;
                    break;
                case 87:
                    seed = 102;
                    break;
                case 88:
                    seed = 94;
                    break;
                case 89:
                    seed = 97;
                    break;
                case 90:
                    seed = 85;
                    break;
                case 91:
                    seed = 178;
                    break;
                case 92:
                    seed = 31;
                    break;
                case 93:
                    seed = 118;
                    break;
                case 94:
                    seed = 15;
                    break;
                case 95:
                    seed = 243;
                    break;
                case 96:
                    seed = 222;
                    break;
                case 97:
                    seed = 99;
                    break;
                case 98:
                    seed = 104;
                    break;
                case 99:
                    seed = 128;
                    break;
                case 100:
                    seed = 254;
                    break;
                case 101:
                    seed = 10;
                    break;
                case 102:
                    seed = 106;
                    break;
                case 103:
                    seed = 8;
                    break;
                case 104:
                    seed = 82;
                    break;
                case 105:
                    seed = 47;
                    break;
                case 106:
                    seed = 175;
                    break;
                case 107:
                    seed = 218;
                    break;
                case 108:
                    seed = 203;
                    break;
                case 109:
                    seed = 135;
                    break;
                case 110:
                    seed = 231;
                    break;
                case 111:
                    seed = 59;
                    break;
                case 112:
                    seed = 72;
                    break;
                case 113:
                    seed = 234;
                    break;
                case 114:
                    seed = 96;
                    break;
                case 115:
                    seed = 89;
                    break;
                case 116:
                    seed = 71;
                    break;
                case 117:
                    seed = 151;
                    break;
                case 118:
                    seed = 62;
                    break;
                case 119:
                    seed = 155;
                    break;
                case 120:
                    seed = 120;
                    break;
                case 121:
                    seed = 111;
                    break;
                case 122:
                    seed = 36;
                    break;
                case 123:
                    seed = 100;
                    break;
                case 124:
                    seed = 212;
                    break;
                case 125:
                    seed = 177;
                    break;
                case 126:
                    seed = 206;
                    break;
                case 127:
                    seed = 80;
                    break;
                case 128:
                    seed = 29;
                    break;
                case 129:
                    seed = 181;
                    break;
                case 130:
                    seed = 241;
                    break;
                case 131:
                    seed = 30;
                    break;
                case 132:
                    seed = 165;
                    break;
                case 133:
                    seed = 51;
                    break;
                case 134:
                    seed = 113;
                    break;
                case 135:
                    seed = 115;
                    break;
                case 136:
                    seed = 248;
                    break;
                case 137:
                    seed = 101;
                    break;
                case 138:
                    seed = 172;
                    break;
                case 139:
                    seed = 33;
                    break;
                case 140:
                    seed = 76;
                    break;
                case 141:
                    seed = 44;
                    break;
                case 142:
                    seed = 60;
                    break;
                case 143:
                    seed = 63;
                    break;
                case 144:
                    seed = 46;
                    break;
                case 145:
                    seed = 255;
                    break;
                case 146:
                    seed = 93;
                    break;
                case 147:
                    seed = 77;
                    break;
                case 148:
                    seed = 56;
                    break;
                case 149:
                    seed = 174;
                    break;
                case 150:
                    seed = 171;
                    break;
                case 151:
                    seed = 95;
                    break;
                case 152:
                    seed = 217;
                    break;
                case 153:
                    seed = 176;
                    break;
                case 154:
                    seed = 2;
                    break;
                case 155:
                    seed = 242;
                    break;
                case 156:
                    seed = 61;
                    break;
                case 157:
                    seed = 119;
                    break;
                case 158:
                    seed = 144;
                    break;
                case 159:
                    seed = 53;
                    break;
                case 160:
                    seed = 55;
                    break;
                case 161:
                    seed = 23;
                    break;
                case 162:
                    seed = 179;
                    break;
                case 163:
                    seed = 25;
                    break;
                case 164:
                    seed = 153;
                    break;
                case 165:
                    seed = 5;
                    break;
                case 166:
                    seed = 193;
                    break;
                case 167:
                    seed = 246;
                    break;
                case 168:
                    seed = 52;
                    break;
                case 169:
                    seed = 37;
                    break;
                case 170:
                    seed = 133;
                    break;
                case 171:
                    seed = 79;
                    break;
                case 172:
                    seed = 73;
                    break;
                case 173:
                    seed = 64;
                    break;
                case 174:
                    seed = 213;
                    break;
                case 175:
                    seed = 224;
                    break;
                case 176:
                    seed = 58;
                    break;
                case 177:
                    seed = 137;
                    break;
                case 178:
                    seed = 108;
                    break;
                case 179:
                    seed = 149;
                    break;
                case 180:
                    seed = 186;
                    break;
                case 181:
                    seed = 49;
                    break;
                case 182:
                    seed = 210;
                    break;
                case 183:
                    seed = 223;
                    break;
                case 184:
                    seed = 146;
                    break;
                case 185:
                    seed = 13;
                    break;
                case 186:
                    seed = 191;
                    break;
                case 187:
                    seed = 9;
                    break;
                case 188:
                    seed = 17;
                    break;
                case 189:
                    seed = 204;
                    break;
                case 190:
                    seed = 158;
                    break;
                case 191:
                    seed = 197;
                    break;
                case 192:
                    seed = 219;
                    break;
                case 193:
                    seed = 184;
                    break;
                case 194:
                    seed = 169;
                    break;
                case 195:
                    seed = 121;
                    break;
                case 196:
                    seed = 91;
                    break;
                case 197:
                    seed = 225;
                    break;
                case 198:
                    seed = 68;
                    break;
                case 199:
                    seed = 215;
                    break;
                case 200:
                    seed = 81;
                    break;
                case 201:
                    seed = 38;
                    break;
                case 202:
                    seed = 140;
                    break;
                case 203:
                    seed = 180;
                    break;
                case 204:
                    seed = 1;
                    break;
                case 205:
                    seed = 84;
                    break;
                case 206:
                    seed = 116;
                    break;
                case 207:
                    seed = 65;
                    break;
                case 208:
                    seed = 138;
                    break;
                case 209:
                    seed = 50;
                    break;
                case 210:
                    seed = 124;
                    break;
                case 211:
                    seed = 168;
                    break;
                case 212:
                    seed = 252;
                    break;
                case 213:
                    seed = 164;
                    break;
                case 214:
                    seed = 147;
                    break;
                case 215:
                    seed = 0;
                    break;
                case 216:
                    seed = 195;
                    break;
                case 217:
                    seed = 143;
                    break;
                case 218:
                    seed = 12;
                    break;
                case 219:
                    seed = 22;
                    break;
                case 220:
                    seed = 57;
                    break;
                case 221:
                    seed = 161;
                    break;
                case 222:
                    seed = 192;
                    break;
                case 223:
                    seed = 18;
                    break;
                case 224:
                    seed = 183;
                    break;
                case 225:
                    seed = 227;
                    break;
                case 226:
                    seed = 205;
                    break;
                case 227:
                    seed = 182;
                    break;
                case 228:
                    seed = 249;
                    break;
                case 229:
                    seed = 198;
                    break;
                case 230:
                    seed = 238;
                    break;
                case 231:
                    seed = 129;
                    break;
                case 232:
                    seed = 226;
                    break;
                case 233:
                    seed = 134;
                    break;
                case 234:
                    seed = 230;
                    break;
                case 235:
                    seed = 150;
                    break;
                case 236:
                    seed = 41;
                    break;
                case 237:
                    seed = 251;
                    break;
                case 238:
                    seed = 125;
                    break;
                case 239:
                    seed = 240;
                    break;
                case 240:
                    seed = 200;
                    break;
                case 241:
                    seed = 247;
                    break;
                case 242:
                    seed = 28;
                    break;
                case 243:
                    seed = 190;
                    break;
                case 244:
                    seed = 201;
                    break;
                case 245:
                    seed = 237;
                    break;
                case 246:
                    seed = 103;
                    break;
                case 247:
                    seed = 132;
                    break;
                case 248:
                    seed = 109;
                    break;
                case 249:
                    seed = 185;
                    break;
                case 250:
                    seed = 228;
                    break;
                case 251:
                    seed = 148;
                    break;
                case 252:
                    seed = 83;
                    break;
                case 253:
                    seed = 154;
                    break;
                case 254:
                    seed = 110;
                    break;
                default:
                    seed = 187;
                    break;
            }
            int base = seed;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int current = position;
                char value = chars[current];
                if (parity == 0) {
                    chars[current] = (char) (value ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[current] = (char) (value ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
