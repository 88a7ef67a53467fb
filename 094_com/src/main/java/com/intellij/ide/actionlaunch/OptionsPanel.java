package com.intellij.ide.actionlaunch;

import com.intellij.icons.AllIcons;
import com.intellij.ide.core.ActionContext;
import com.intellij.ide.core.ComponentContext;
import com.intellij.ide.core.cache.ReflectionHelper;
import com.intellij.ide.consent.Mode;
import com.intellij.ide.consent.RemoteEndpoint;
import com.intellij.ide.dialog.ActionBuilder;
import com.intellij.ide.dialog.ActionHost;
import com.intellij.ide.dialog.LicenseTextProvider;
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

final class OptionsPanel extends AbstractLicenseTask implements OptionsHandler {
    
    private static final @NotNull ErrorCallback<@NotNull Boolean> booleanOptionTrue;
    private static final @NotNull ErrorCallback<@NotNull Boolean> booleanOptionFalse;
    private                       @Nullable ConfigModel2         owner;
    private static final String[] strings;
    private static final String[] decodedStrings;
    
    OptionsPanel(final @NotNull ActionContext aActionContext, final @NotNull ComponentContext aComponentContext, final @NotNull ActionBuilder      aInput, final @NotNull RemoteEndpoint aRemoteEndpoint, final @NotNull long aKey, final @NotNull ActionHost aActionHost) {
        super(aKey ^ 0x71697de084bbL, aActionContext, aComponentContext, aInput, aRemoteEndpoint, aActionHost);
        try {
            final long initKey = aKey ^ 0x15b2dc5a8687L;
            Object[] args = ReflectionHelper.args(initKey);
            Method method = ReflectionHelper.method(-2889939844434892892L, aKey);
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
    
    private void initializeControls(long aKey) {
        try {
            final long setKey = aKey ^ 0x3ec358b98c36L;
            final long providersKey = aKey ^ 0x56f68d99dfbdL;
            final long messageKey = aKey ^ 0x62a6195ef8f0L;
            final long linkKey = aKey ^ 0x93678738658L;
            final long setRuleKey = aKey ^ 0x4e4ee6f49c7L;
            int setRuleHigh = (int) (setRuleKey >>> 32);
            int setRuleMiddle = (int) (setRuleKey << 32 >>> 48);
            int setRuleLow = (int) (setRuleKey << 48 >>> 48);
            final long valueRuleKey = aKey ^ 0x3ae9a1d54a87L;
            int valueRuleHigh = (int) (valueRuleKey >>> 32);
            int valueRuleMiddle = (int) (valueRuleKey << 32 >>> 48);
            int valueRuleLow = (int) (valueRuleKey << 48 >>> 48);
            final long ownerKey = aKey ^ 0x3961d1740193L;
            final long pairRuleKey = aKey ^ 0x7fbfc93a47e4L;
            int pairRuleHigh = (int) (pairRuleKey >>> 32);
            int pairRuleMiddle = (int) (pairRuleKey << 32 >>> 48);
            int pairRuleLow = (int) (pairRuleKey << 48 >>> 48);
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(6309472177351378238L, aKey).get(null), Boolean.valueOf(false), setKey);
            Method method = ReflectionHelper.method(6291756420132708891L, aKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5864142969447437178L, aKey).get(null), Boolean.valueOf(false), setKey);
            method = ReflectionHelper.method(6291756420132708891L, aKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5864229272526924761L, aKey).get(null), Boolean.valueOf(false), setKey);
            method = ReflectionHelper.method(6291756420132708891L, aKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object defaultOption = ReflectionHelper.field(6308674751329803282L, aKey).get(null);
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(6113163019649965337L, aKey);
            Object defaultValue;
            try {
                defaultValue = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(defaultOption, defaultValue, setKey);
            method = ReflectionHelper.method(6291756420132708891L, aKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object providers = ReflectionHelper.field(6327757734487016246L, aKey).get(this);
            args = ReflectionHelper.args(providersKey);
            method = ReflectionHelper.method(5865135760258969521L, aKey);
            Object items;
            try {
                items = method.invoke(providers, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(items);
            method = ReflectionHelper.method(6340558439220628619L, aKey);
            Object stream;
            try {
                stream = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args((Function<LicenseTextProvider, String>) LicenseTextProvider::getText);
            method = ReflectionHelper.method(6340635393065403231L, aKey);
            Object texts;
            try {
                texts = method.invoke(stream, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args("");
            method = ReflectionHelper.method(6322843874533633431L, aKey);
            Object joined;
            try {
                joined = method.invoke(texts, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String text = (String) joined;
            Object linkOption = ReflectionHelper.field(6307625922650229580L, aKey).get(null);
            args = ReflectionHelper.args(messageKey, OptionsPanel.decodeString(1755289440 - 28277, 1755289440 - 29812, (int) aKey), new Object[0]);
            method = ReflectionHelper.method(6115896320814491726L, aKey);
            String message;
            try {
                message = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(linkOption, new ExternalLink(message, linkKey, AllIcons.Ide.External_link_arrow, text), setKey);
            method = ReflectionHelper.method(6291756420132708891L, aKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object listOption = ReflectionHelper.field(6308503018590935130L, aKey).get(null);
            args = ReflectionHelper.args(ReflectionHelper.field(6225007902716533137L, aKey).get(null), ReflectionHelper.field(6225048362593533234L, aKey).get(null),
                    ReflectionHelper.field(6224582731786585652L, aKey).get(null), ReflectionHelper.field(6224664812927377433L, aKey).get(null));
            method = ReflectionHelper.method(6244337278499846367L, aKey);
            Object listValue;
            try {
                listValue = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(listOption, listValue, setKey);
            method = ReflectionHelper.method(6291756420132708891L, aKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(setRuleHigh, ReflectionHelper.field(6309524502173838808L, aKey).get(null), ReflectionHelper.field(6308674751329803282L, aKey).get(null),
                    (char) setRuleMiddle, (Function<Set, Boolean>) set -> {
                try {
                    long key = 17054639616432L;
                    int[] flags = ErrorCallback.flowKeys();
                    boolean result;
                    try {
                        Object[] callArgs = ReflectionHelper.noArgs();
                        Method call = ReflectionHelper.method(8105494526060996468L, key);
                        try {
                            result = (Boolean) call.invoke(set, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags == null) {
                            result = !result;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                    return result;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, setRuleLow);
            method = ReflectionHelper.method(6319635549664884537L, aKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(valueRuleHigh, (char) valueRuleMiddle, valueRuleLow, ReflectionHelper.field(6309472177351378238L, aKey).get(null),
                    ReflectionHelper.field(6316235431418502311L, aKey).get(null), ReflectionHelper.field(6308674751329803282L, aKey).get(null),
                    (BiFunction<OptionValue, Set, Boolean>) (value, set) -> {
                try {
                    long key = 60086577578827L;
                    long activeKey = key ^ 0x4e333e7719fcL;
                    long modeKey = key ^ 0x193f93fbd917L;
                    int[] flags = ErrorCallback.flowKeys();
                    boolean result;
                    decided: {
                        rejected: {
                            Object current;
                            try {
                                current = value;
                                if (flags == null) {
                                    if (current == null) {
                                        break rejected;
                                    }
                                    current = value;
                                }
                            } catch (IllegalArgumentException e) {
                                throw passThrough(e);
                            }
                            modeRead: {
                                IllegalArgumentException failure;
                                try {
                                    if (flags != null) {
                                        break modeRead;
                                    }
                                    Object[] callArgs = ReflectionHelper.args(activeKey);
                                    Method call = ReflectionHelper.method(-4468215695722985255L, key);
                                    Object target = current;
                                    boolean flag;
                                    try {
                                        flag = (Boolean) call.invoke(target, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (flag) {
                                        break rejected;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw passThrough(e);
                                    } catch (IllegalArgumentException inner) {
                                        failure = inner;
                                        throw passThrough(failure);
                                    }
                                }
                                try {
                                    Object[] callArgs = ReflectionHelper.args(modeKey);
                                    Method call = ReflectionHelper.method(-4467594193648279265L, key);
                                    try {
                                        current = call.invoke(value, callArgs);
                                        break modeRead;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                }
                                throw passThrough(failure);
                            }
                            IllegalArgumentException failure;
                            try {
                                if (current != (Mode) ReflectionHelper.field(-4482057995554800574L, key).get(null)) {
                                    break rejected;
                                }
                                Object[] callArgs = ReflectionHelper.noArgs();
                                Method call = ReflectionHelper.method(-4429367798311053937L, key);
                                try {
                                    result = (Boolean) call.invoke(set, callArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flags != null) {
                                    break decided;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw passThrough(e);
                                } catch (IllegalArgumentException inner) {
                                    failure = inner;
                                    throw passThrough(failure);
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
                            throw passThrough(failure);
                        }
                        result = false;
                    }
                    return result;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            method = ReflectionHelper.method(6322447583240143632L, aKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(6316798022906926528L, aKey).get(null), (Consumer<ModelProvider>) provider -> {
                try {
                    long key = 10600240663289L;
                    long subscribeKey = key ^ 0x5fb67f1e0fL;
                    int[] flags = ErrorCallback.flowKeys();
                    ModelProvider target;
                    try {
                        target = provider;
                        if (flags == null) {
                            if (target == null) {
                                return;
                            }
                            target = provider;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                    Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(5206137022691072259L, key).get(null), (Consumer<ConfigModel2>) model -> {
                        try {
                            long innerKey = 134527277588097L;
                            long attachKey = innerKey ^ 0x2a3ef907f824L;
                            long detachKey = innerKey ^ 0x6461d2cf3683L;
                            int[] innerFlags = ErrorCallback.flowKeys();
                            assigned: {
                                IllegalArgumentException failure;
                                fallback: {
                                    handled: {
                                        IllegalArgumentException handlerFailure;
                                        try {
                                            if (innerFlags != null) {
                                                break handled;
                                            }
                                            if (!(model instanceof OptionsHandler)) {
                                                break fallback;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            try {
                                                throw passThrough(e);
                                            } catch (IllegalArgumentException inner) {
                                                handlerFailure = inner;
                                                throw passThrough(handlerFailure);
                                            }
                                        }
                                        try {
                                            Object[] hookArgs = ReflectionHelper.args(attachKey);
                                            Method hook = ReflectionHelper.method(-2700330526673263829L, innerKey);
                                            try {
                                                hook.invoke(this, hookArgs);
                                                break handled;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (IllegalArgumentException e) {
                                            handlerFailure = e;
                                        }
                                        throw passThrough(handlerFailure);
                                    }
                                    try {
                                        if (innerFlags == null) {
                                            break assigned;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        throw passThrough(failure);
                                    }
                                }
                                try {
                                    Object[] hookArgs = ReflectionHelper.args(detachKey);
                                    Method hook = ReflectionHelper.method(-2700416144587140508L, innerKey);
                                    try {
                                        hook.invoke(this, hookArgs);
                                        break assigned;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                }
                                throw passThrough(failure);
                            }
                            ReflectionHelper.field(-2700960652885677566L, innerKey).set(this, model);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, subscribeKey);
                    Method call = ReflectionHelper.method(5212077416065518648L, key);
                    ModelProvider receiver = target;
                    try {
                        call.invoke(receiver, callArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, ownerKey);
            method = ReflectionHelper.method(6334714269908510514L, aKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(6309472177351378238L, aKey).get(null), pairRuleHigh, ReflectionHelper.field(5864142969447437178L, aKey).get(null),
                    (Consumer<Pair>) pair -> {
                try {
                    long key = 43772232103172L;
                    long checkKey = key ^ 0x75a038cc84f3L;
                    long refreshKey = key ^ 0x313c19d57042L;
                    int refreshHigh = (int) (refreshKey >>> 32);
                    int refreshMiddle = (int) (refreshKey << 32 >>> 48);
                    int refreshLow = (int) (refreshKey << 48 >>> 48);
                    int[] flags = ErrorCallback.flowKeys();
                    boolean enabled;
                    read: {
                        IllegalArgumentException failure;
                        try {
                            enabled = (Boolean) pair.getFirst();
                            if (flags != null) {
                                break read;
                            }
                            if (!enabled) {
                                return;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw passThrough(e);
                            } catch (IllegalArgumentException inner) {
                                failure = inner;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            enabled = (Boolean) pair.getSecond();
                            break read;
                        } catch (IllegalArgumentException e) {
                            failure = e;
                        }
                        throw passThrough(failure);
                    }
                    OptionsPanel panel;
                    ready: {
                        checked: {
                            IllegalArgumentException failure;
                            IllegalArgumentException rethrown;
                            failed: {
                                try {
                                    if (flags != null) {
                                        break checked;
                                    }
                                    if (!enabled) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw passThrough(e);
                                    } catch (IllegalArgumentException inner) {
                                        failure = inner;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        panel = this;
                                        if (flags != null) {
                                            break ready;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        break failed;
                                    }
                                    Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(8142783149729713080L, key).get(null), checkKey);
                                    Method call = ReflectionHelper.method(8617451986980883493L, key);
                                    OptionsPanel receiver = panel;
                                    Object outcome;
                                    try {
                                        outcome = call.invoke(receiver, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    enabled = (Boolean) outcome;
                                    break checked;
                                } catch (IllegalArgumentException e) {
                                    rethrown = e;
                                    throw passThrough(rethrown);
                                }
                            }
                            try {
                                throw passThrough(failure);
                            } catch (IllegalArgumentException e) {
                                rethrown = e;
                            }
                            throw passThrough(rethrown);
                        }
                        if (!enabled) {
                            return;
                        }
                        panel = this;
                    }
                    Object[] callArgs = ReflectionHelper.args(refreshHigh, (char) refreshMiddle, refreshLow);
                    Method call = ReflectionHelper.method(8143125510206472277L, key);
                    OptionsPanel receiver = panel;
                    try {
                        call.invoke(receiver, callArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (char) pairRuleMiddle, pairRuleLow);
            method = ReflectionHelper.method(6324754897520306198L, aKey);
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
    
    private void refreshState(long aKey) {
        try {
            final long setKey = aKey ^ 0x5e3ddbb6fff6L;
            final long lookupKey = aKey ^ 0x20b5704d752L;
            final long modeKey = aKey ^ 0x7ffe87773cf9L;
            final int[] cv = ErrorCallback.flowKeys();
            final boolean refreshable = ReflectionHelper.field(2495109257036747302L, aKey).get(this) instanceof Refreshable;
            int[] activeFlags = cv;
            OptionsPanel panel;
            ErrorCallback option;
            selected: {
                defaultSet: {
                    IllegalArgumentException failure;
                    try {
                        panel = this;
                        option = (ErrorCallback) ReflectionHelper.field(2495431294757197849L, aKey).get(null);
                        if (activeFlags != null) {
                            break selected;
                        }
                        Object[] args = ReflectionHelper.args(option, Boolean.valueOf(true), setKey);
                        Method method = ReflectionHelper.method(2634799156476269019L, aKey);
                        OptionsPanel receiver = panel;
                        try {
                            method.invoke(receiver, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (refreshable) {
                            break defaultSet;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw passThrough(e);
                        } catch (IllegalArgumentException inner) {
                            failure = inner;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        Object defaultOption = ReflectionHelper.field(2615618025657888722L, aKey).get(null);
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(2816493172233154265L, aKey);
                        Object defaultValue;
                        try {
                            defaultValue = method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] setArgs = ReflectionHelper.args(defaultOption, defaultValue, setKey);
                        Method setter = ReflectionHelper.method(2634799156476269019L, aKey);
                        try {
                            setter.invoke(this, setArgs);
                            break defaultSet;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw passThrough(failure);
                }
                panel = this;
                option = (ErrorCallback) ReflectionHelper.field(2623248198216511335L, aKey).get(null);
            }
            Object[] args = ReflectionHelper.args(option, lookupKey);
            Method method = ReflectionHelper.method(2609309625739288452L, aKey);
            OptionsPanel receiver = panel;
            Object found;
            try {
                found = method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            OptionValue value = (OptionValue) found;
            boolean matches;
            decided: {
                mismatch: {
                    Object current;
                    Object expected;
                    IllegalArgumentException failure;
                    compare: {
                        loadExpected: {
                            IllegalArgumentException readFailure;
                            try {
                                current = value;
                                expected = activeFlags;
                                if (aKey <= 0L) {
                                    break compare;
                                }
                                if (expected != null) {
                                    break loadExpected;
                                }
                                if (current == null) {
                                    break mismatch;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw passThrough(e);
                                } catch (IllegalArgumentException inner) {
                                    readFailure = inner;
                                    throw passThrough(readFailure);
                                }
                            }
                            try {
                                Object[] modeArgs = ReflectionHelper.args(modeKey);
                                Method getter = ReflectionHelper.method(2599012397409879281L, aKey);
                                try {
                                    current = getter.invoke(value, modeArgs);
                                    break loadExpected;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                readFailure = e;
                            }
                            throw passThrough(readFailure);
                        }
                        try {
                            expected = ReflectionHelper.field(2603906047618668972L, aKey).get(null);
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        if (current == (Mode) expected) {
                            matches = true;
                            break decided;
                        }
                        break mismatch;
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    throw passThrough(failure);
                }
                matches = false;
            }
            boolean wasMatching = matches;
            ErrorCallback stateOption;
            boolean enabled;
            try {
                stateOption = (ErrorCallback) ReflectionHelper.field(2495554981219508410L, aKey).get(null);
                enabled = wasMatching;
                if (activeFlags == null) {
                    enabled = !enabled;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] stateArgs = ReflectionHelper.args(stateOption, Boolean.valueOf(enabled), setKey);
            Method setter = ReflectionHelper.method(2634799156476269019L, aKey);
            try {
                setter.invoke(this, stateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    private void hideOptions(long aKey) {
        try {
            final Object[] args = ReflectionHelper.args(ReflectionHelper.field(-1439247708506450242L, aKey).get(null), Boolean.valueOf(false), aKey ^ 0x1062f07e3151L);
            final Method method = ReflectionHelper.method(-1569538002365145220L, aKey);
            try {
                method.invoke(this, args);
                return;
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public void applyOption(final @NotNull int aKeyHigh, final char aKeyMiddle, final @NotNull OptionEntry aOptions, final int aKeyLow, final boolean aDontAskAgain) {
        try {
            final long key = (long) aKeyHigh << 32 | (long) aKeyMiddle << 48 >>> 32 | (long) aKeyLow << 48 >>> 48;
            final long readKey = key ^ 0x2b95a854c66aL;
            final long writeKey = key ^ 0x77a324e6eeceL;
            final int[] cv = ErrorCallback.flowKeys();
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(3851882950016794346L, key).get(null), readKey);
            Method method = ReflectionHelper.method(3823002863267909308L, key);
            Object current;
            try {
                current = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet set = new HashSet<>((Collection) current);
            store: {
                IllegalArgumentException failure;
                removal: {
                    IllegalArgumentException addFailure;
                    failed: {
                        try {
                            if (cv != null) {
                                break store;
                            }
                            if (!aDontAskAgain) {
                                break removal;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw passThrough(e);
                            } catch (IllegalArgumentException inner) {
                                addFailure = inner;
                                break failed;
                            }
                        }
                        try {
                            try {
                                Object[] addArgs = ReflectionHelper.args(aOptions);
                                Method add = ReflectionHelper.method(3717954497096733219L, key);
                                try {
                                    add.invoke(set, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (aKeyHigh > 0) {
                                    if (cv != null) {
                                        break removal;
                                    }
                                    break store;
                                }
                                return;
                            } catch (IllegalArgumentException e) {
                                addFailure = e;
                            }
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        throw passThrough(addFailure);
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw passThrough(failure);
                    }
                }
                try {
                    Object[] removeArgs = ReflectionHelper.args(aOptions);
                    Method remove = ReflectionHelper.method(3717903071587260711L, key);
                    try {
                        ((Boolean) remove.invoke(set, removeArgs)).booleanValue();
                        break store;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            Object[] storeArgs = ReflectionHelper.args(ReflectionHelper.field(3851882950016794346L, key).get(null), set, writeKey);
            Method setter = ReflectionHelper.method(3866487895960600803L, key);
            try {
                setter.invoke(this, storeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public void notifyListeners(final int aKeyHigh, final char aKeyMiddle, final int aKeyLow) {
        try {
            final long key = (long) aKeyHigh << 32 | (long) aKeyMiddle << 48 >>> 32 | (long) aKeyLow << 48 >>> 48;
            final long lookupKey = key ^ 0x410b136fc62eL;
            final long notifyKey = key ^ 0x3cdc511f0e1L;
            int notifyHigh = (int) (notifyKey >>> 32);
            int notifyMiddle = (int) (notifyKey << 32 >>> 48);
            int notifyLow = (int) (notifyKey << 48 >>> 48);
            final int[] cv = ErrorCallback.flowKeys();
            final Object[] args = ReflectionHelper.args(lookupKey, this);
            final Method method = ReflectionHelper.method(90150724611011612L, key);
            ModelProvider provider;
            int[] activeFlags;
            try {
                provider = (ModelProvider) method.invoke(null, args);
                activeFlags = cv;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ModelProvider target;
            try {
                target = provider;
                if (aKeyHigh <= 0) {
                    return;
                }
                if (activeFlags == null) {
                    if (target == null) {
                        return;
                    }
                    target = provider;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            final Object[] notifyArgs = ReflectionHelper.args(notifyHigh, (char) notifyMiddle, notifyLow);
            final Method notifier = ReflectionHelper.method(90242603982140511L, key);
            ModelProvider receiver = target;
            try {
                notifier.invoke(receiver, notifyArgs);
                return;
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    // Returns the given exception unchanged so that it can be rethrown.
    private static IllegalArgumentException passThrough(final IllegalArgumentException e) {
        return e;
    }
    
    // Decodes the packed string table once at class load.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u0019';
        int offset = -1;
        parts: while (true) {
            int salt = 85;
            offset++;
            String part = packed.substring(offset, offset + partLength);
            int round = -1;
            while (true) {
                int currentRound = round;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] target = chars;
                int currentSalt = salt;
                int finished;
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        if (limit <= position) {
                            String value = new String(target).intern();
                            switch (currentRound) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += partLength) < packedLength) {
                                        partLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    decodedStrings = new String[11];
                                    booleanOptionTrue = new ErrorCallback<@NotNull Boolean>();
                                    booleanOptionFalse = new ErrorCallback<@NotNull Boolean>();
                                    break parts;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += partLength) < packedLength) {
                                        partLength = packed.charAt(offset);
                                        continue parts;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    partLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            salt = 45;
                            offset++;
                            part = packed.substring(offset, offset + partLength);
                            round = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int saltValue = currentSalt;
                    char[] buffer = target;
                    int charIndex = position;
                    while (true) {
                        char original = buffer[charIndex];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 122;
                                break;
                            case 1:
                                mask = 48;
                                break;
                            case 2:
                                mask = 71;
                                break;
                            case 3:
                                mask = 61;
                                break;
                            case 4:
                                mask = 106;
                                break;
                            case 5:
                                mask = 65;
                                break;
                            default:
                                mask = 61;
                                break;
                        }
                        buffer[charIndex] = (char) (original ^ (saltValue ^ mask));
                        position++;
                        if (currentSalt != 0) {
                            finished = 1;
                            break;
                        }
                        saltValue = currentSalt;
                        buffer = target;
                        charIndex = currentSalt;
                    }
                }
            }
        }
    }
    
    private static String decodeString(final int key1, final int key2, final int anId) {
        final int slot = (key1 ^ anId ^ 0x7d8e) & 0xFFFF;
        if (OptionsPanel.decodedStrings[slot] == null) {
            final char[] charArray = OptionsPanel.strings[slot].toCharArray();
            int shift;
            switch (charArray[0] & 0xFF) {
                case 0: {
                    shift = 61;
                    break;
                }
                case 1: {
                    shift = 10;
                    break;
                }
                case 2: {
                    shift = 223;
                    break;
                }
                case 3: {
                    shift = 78;
                    break;
                }
                case 4: {
                    shift = 159;
                    break;
                }
                case 5: {
                    shift = 138;
                    break;
                }
                case 6: {
                    shift = 224;
                    break;
                }
                case 7: {
                    shift = 0;
                    break;
                }
                case 8: {
                    shift = 207;
                    break;
                }
                case 9: {
                    shift = 236;
                    break;
                }
                case 10: {
                    shift = 44;
                    break;
                }
                case 11: {
                    shift = 122;
                    break;
                }
                case 12: {
                    shift = 183;
                    break;
                }
                case 13: {
                    shift = 25;
                    break;
                }
                case 14: {
                    shift = 181;
                    break;
                }
                case 15: {
                    shift = 22;
                    break;
                }
                case 16: {
                    shift = 187;
                    break;
                }
                case 17: {
                    shift = 197;
                    break;
                }
                case 18: {
                    shift = 42;
                    break;
                }
                case 19: {
                    shift = 30;
                    break;
                }
                case 20: {
                    shift = 172;
                    break;
                }
                case 21: {
                    shift = 34;
                    break;
                }
                case 22: {
                    shift = 191;
                    break;
                }
                case 23: {
                    shift = 132;
                    break;
                }
                case 24: {
                    shift = 109;
                    break;
                }
                case 25: {
                    shift = 26;
                    break;
                }
                case 26: {
                    shift = 76;
                    break;
                }
                case 27: {
                    shift = 58;
                    break;
                }
                case 28: {
                    shift = 247;
                    break;
                }
                case 29: {
                    shift = 36;
                    break;
                }
                case 30: {
                    shift = 190;
                    break;
                }
                case 31: {
                    shift = 91;
                    break;
                }
                case 32: {
                    shift = 77;
                    break;
                }
                case 33: {
                    shift = 66;
                    break;
                }
                case 34: {
                    shift = 79;
                    break;
                }
                case 35: {
                    shift = 137;
                    break;
                }
                case 36: {
                    shift = 75;
                    break;
                }
                case 37: {
                    shift = 254;
                    break;
                }
                case 38: {
                    shift = 54;
                    break;
                }
                case 39: {
                    shift = 51;
                    break;
                }
                case 40: {
                    shift = 245;
                    break;
                }
                case 41: {
                    shift = 5;
                    break;
                }
                case 42: {
                    shift = 35;
                    break;
                }
                case 43: {
                    shift = 46;
                    break;
                }
                case 44: {
                    shift = 14;
                    break;
                }
                case 45: {
                    shift = 37;
                    break;
                }
                case 46: {
                    shift = 169;
                    break;
                }
                case 47: {
                    shift = 62;
                    break;
                }
                case 48: {
                    shift = 136;
                    break;
                }
                case 49: {
                    shift = 216;
                    break;
                }
                case 50: {
                    shift = 131;
                    break;
                }
                case 51: {
                    shift = 252;
                    break;
                }
                case 52: {
                    shift = 16;
                    break;
                }
                case 53: {
                    shift = 211;
                    break;
                }
                case 54: {
                    shift = 3;
                    break;
                }
                case 55: {
                    shift = 225;
                    break;
                }
                case 56: {
                    shift = 193;
                    break;
                }
                case 57: {
                    shift = 178;
                    break;
                }
                case 58: {
                    shift = 115;
                    break;
                }
                case 59: {
                    shift = 86;
                    break;
                }
                case 60: {
                    shift = 87;
                    break;
                }
                case 61: {
                    shift = 49;
                    break;
                }
                case 62: {
                    shift = 128;
                    break;
                }
                case 63: {
                    shift = 227;
                    break;
                }
                case 64: {
                    shift = 6;
                    break;
                }
                case 65: {
                    shift = 60;
                    break;
                }
                case 66: {
                    shift = 114;
                    break;
                }
                case 67: {
                    shift = 246;
                    break;
                }
                case 68: {
                    shift = 96;
                    break;
                }
                case 69: {
                    shift = 119;
                    break;
                }
                case 70: {
                    shift = 164;
                    break;
                }
                case 71: {
                    shift = 13;
                    break;
                }
                case 72: {
                    shift = 24;
                    break;
                }
                case 73: {
                    shift = 184;
                    break;
                }
                case 74: {
                    shift = 167;
                    break;
                }
                case 75: {
                    shift = 198;
                    break;
                }
                case 76: {
                    shift = 174;
                    break;
                }
                case 77: {
                    shift = 234;
                    break;
                }
                case 78: {
                    shift = 94;
                    break;
                }
                case 79: {
                    shift = 148;
                    break;
                }
                case 80: {
                    shift = 158;
                    break;
                }
                case 81: {
                    shift = 162;
                    break;
                }
                case 82: {
                    shift = 222;
                    break;
                }
                case 83: {
                    shift = 8;
                    break;
                }
                case 84: {
                    shift = 2;
                    break;
                }
                case 85: {
                    shift = 249;
                    break;
                }
                case 86: {
                    shift = 133;
                    break;
                }
                case 87: {
                    shift = 48;
                    break;
                }
                case 88: {
                    shift = 215;
                    break;
                }
                case 89: {
                    shift = 84;
                    break;
                }
                case 90: {
                    shift = 146;
                    break;
                }
                case 91: {
                    shift = 57;
                    break;
                }
                case 92: {
                    shift = 108;
                    break;
                }
                case 93: {
                    shift = 179;
                    break;
                }
                case 94: {
                    shift = 12;
                    break;
                }
                case 95: {
                    shift = 124;
                    break;
                }
                case 96: {
                    shift = 218;
                    break;
                }
                case 97: {
                    shift = 220;
                    break;
                }
                case 98: {
                    shift = 208;
                    break;
                }
                case 99: {
                    shift = 230;
                    break;
                }
                case 100: {
                    shift = 45;
                    break;
                }
                case 101: {
                    shift = 121;
                    break;
                }
                case 102: {
                    shift = 228;
                    break;
                }
                case 103: {
                    shift = 152;
                    break;
                }
                case 104: {
                    shift = 219;
                    break;
                }
                case 105: {
                    shift = 38;
                    break;
                }
                case 106: {
                    shift = 155;
                    break;
                }
                case 107: {
                    shift = 171;
                    break;
                }
                case 108: {
                    shift = 144;
                    break;
                }
                case 109: {
                    shift = 127;
                    break;
                }
                case 110: {
                    shift = 111;
                    break;
                }
                case 111: {
                    shift = 89;
                    break;
                }
                case 112: {
                    shift = 116;
                    break;
                }
                case 113: {
                    shift = 195;
                    break;
                }
                case 114: {
                    shift = 173;
                    break;
                }
                case 115: {
                    shift = 28;
                    break;
                }
                case 116: {
                    shift = 140;
                    break;
                }
                case 117: {
                    shift = 117;
                    break;
                }
                case 118: {
                    shift = 202;
                    break;
                }
                case 119: {
                    shift = 182;
                    break;
                }
                case 120: {
                    shift = 192;
                    break;
                }
                case 121: {
                    shift = 180;
                    break;
                }
                case 122: {
                    shift = 70;
                    break;
                }
                case 123: {
                    shift = 1;
                    break;
                }
                case 124: {
                    shift = 15;
                    break;
                }
                case 125: {
                    shift = 231;
                    break;
                }
                case 126: {
                    shift = 106;
                    break;
                }
                case 127: {
                    shift = 232;
                    break;
                }
                case 128: {
                    shift = 237;
                    break;
                }
                case 129: {
                    shift = 151;
                    break;
                }
                case 130: {
                    shift = 194;
                    break;
                }
                case 131: {
                    shift = 143;
                    break;
                }
                case 132: {
                    shift = 214;
                    break;
                }
                case 133: {
                    shift = 200;
                    break;
                }
                case 134: {
                    shift = 204;
                    break;
                }
                case 135: {
                    shift = 160;
                    break;
                }
                case 136: {
                    shift = 112;
                    break;
                }
                case 137: {
                    shift = 97;
                    break;
                }
                case 138: {
                    shift = 85;
                    break;
                }
                case 139: {
                    shift = 154;
                    break;
                }
                case 140: {
                    shift = 83;
                    break;
                }
                case 141: {
                    shift = 105;
                    break;
                }
                case 142: {
                    shift = 59;
                    break;
                }
                case 143: {
                    shift = 130;
                    break;
                }
                case 144: {
                    shift = 145;
                    break;
                }
                case 145: {
                    shift = 69;
                    break;
                }
                case 146: {
                    shift = 157;
                    break;
                }
                case 147: {
                    shift = 135;
                    break;
                }
                case 148: {
                    shift = 170;
                    break;
                }
                case 149: {
                    shift = 92;
                    break;
                }
                case 150: {
                    shift = 39;
                    break;
                }
                case 151: {
                    shift = 52;
                    break;
                }
                case 152: {
                    shift = 238;
                    break;
                }
                case 153: {
                    shift = 43;
                    break;
                }
                case 154: {
                    shift = 9;
                    break;
                }
                case 155: {
                    shift = 250;
                    break;
                }
                case 156: {
                    shift = 201;
                    break;
                }
                case 157: {
                    shift = 161;
                    break;
                }
                case 158: {
                    shift = 213;
                    break;
                }
                case 159: {
                    shift = 244;
                    break;
                }
                case 160: {
                    shift = 68;
                    break;
                }
                case 161: {
                    shift = 239;
                    break;
                }
                case 162: {
                    shift = 27;
                    break;
                }
                case 163: {
                    shift = 255;
                    break;
                }
                case 164: {
                    shift = 101;
                    break;
                }
                case 165: {
                    shift = 149;
                    break;
                }
                case 166: {
                    shift = 168;
                    break;
                }
                case 167: {
                    shift = 104;
                    break;
                }
                case 168: {
                    shift = 90;
                    break;
                }
                case 169: {
                    shift = 47;
                    break;
                }
                case 170: {
                    shift = 125;
                    break;
                }
                case 171: {
                    shift = 73;
                    break;
                }
                case 172: {
                    shift = 141;
                    break;
                }
                case 173: {
                    shift = 32;
                    break;
                }
                case 174: {
                    shift = 134;
                    break;
                }
                case 175: {
                    shift = 139;
                    break;
                }
                case 176: {
                    shift = 235;
                    break;
                }
                case 177: {
                    shift = 226;
                    break;
                }
                case 178: {
                    shift = 41;
                    break;
                }
                case 179: {
                    shift = 212;
                    break;
                }
                case 180: {
                    shift = 118;
                    break;
                }
                case 181: {
                    shift = 205;
                    break;
                }
                case 182: {
                    shift = 175;
                    break;
                }
                case 183: {
                    shift = 221;
                    break;
                }
                case 184: {
                    shift = 40;
                    break;
                }
                case 185: {
                    shift = 142;
                    break;
                }
                case 186: {
                    shift = 153;
                    break;
                }
                case 187: {
                    shift = 53;
                    break;
                }
                case 188: {
                    shift = 80;
                    break;
                }
                case 189: {
                    shift = 196;
                    break;
                }
                case 190: {
                    shift = 82;
                    break;
                }
                case 191: {
                    shift = 185;
                    break;
                }
                case 192: {
                    shift = 176;
                    break;
                }
                case 193: {
                    shift = 253;
                    break;
                }
                case 194: {
                    shift = 199;
                    break;
                }
                case 195: {
                    shift = 217;
                    break;
                }
                case 196: {
                    shift = 98;
                    break;
                }
                case 197: {
                    shift = 126;
                    break;
                }
                case 198: {
                    shift = 103;
                    break;
                }
                case 199: {
                    shift = 129;
                    break;
                }
                case 200: {
                    shift = 177;
                    break;
                }
                case 201: {
                    shift = 241;
                    break;
                }
                case 202: {
                    shift = 67;
                    break;
                }
                case 203: {
                    shift = 19;
                    break;
                }
                case 204: {
                    shift = 93;
                    break;
                }
                case 205: {
                    shift = 99;
                    break;
                }
                case 206: {
                    shift = 188;
                    break;
                }
                case 207: {
                    shift = 113;
                    break;
                }
                case 208: {
                    shift = 209;
                    break;
                }
                case 209: {
                    shift = 240;
                    break;
                }
                case 210: {
                    shift = 71;
                    break;
                }
                case 211: {
                    shift = 50;
                    break;
                }
                case 212: {
                    shift = 107;
                    break;
                }
                case 213: {
                    shift = 74;
                    break;
                }
                case 214: {
                    shift = 17;
                    break;
                }
                case 215: {
                    shift = 21;
                    break;
                }
                case 216: {
                    shift = 150;
                    break;
                }
                case 217: {
                    shift = 63;
                    break;
                }
                case 218: {
                    shift = 186;
                    break;
                }
                case 219: {
                    shift = 29;
                    break;
                }
                case 220: {
                    shift = 147;
                    break;
                }
                case 221: {
                    shift = 229;
                    break;
                }
                case 222: {
                    shift = 33;
                    break;
                }
                case 223: {
                    shift = 203;
                    break;
                }
                case 224: {
                    shift = 242;
                    break;
                }
                case 225: {
                    shift = 55;
                    break;
                }
                case 226: {
                    shift = 251;
                    break;
                }
                case 227: {
                    shift = 65;
                    break;
                }
                case 228: {
                    shift = 102;
                    break;
                }
                case 229: {
                    shift = 7;
                    break;
                }
                case 230: {
                    shift = 166;
                    break;
                }
                case 231: {
                    shift = 163;
                    break;
                }
                case 232: {
                    shift = 11;
                    break;
                }
                case 233: {
                    shift = 248;
                    break;
                }
                case 234: {
                    shift = 210;
                    break;
                }
                case 235: {
                    shift = 233;
                    break;
                }
                case 236: {
                    shift = 243;
                    break;
                }
                case 237: {
                    shift = 23;
                    break;
                }
                case 238: {
                    shift = 189;
                    break;
                }
                case 239: {
                    shift = 31;
                    break;
                }
                case 240: {
                    shift = 206;
                    break;
                }
                case 241: {
                    shift = 72;
                    break;
                }
                case 242: {
                    shift = 110;
                    break;
                }
                case 243: {
                    shift = 100;
                    break;
                }
                case 244: {
                    shift = 81;
                    break;
                }
                case 245: {
                    shift = 18;
                    break;
                }
                case 246: {
                    shift = 64;
                    break;
                }
                case 247: {
                    shift = 123;
                    break;
                }
                case 248: {
                    shift = 165;
                    break;
                }
                case 249: {
                    shift = 56;
                    break;
                }
                case 250: {
                    shift = 88;
                    break;
                }
                case 251: {
                    shift = 20;
                    break;
                }
                case 252: {
                    shift = 120;
                    break;
                }
                case 253: {
                    shift = 95;
                    break;
                }
                case 254: {
                    shift = 156;
                    break;
                }
                default: {
                    shift = 4;
                    break;
                }
            }
            final int base = shift;
            int mixed;
            int evenKey = ((mixed = key2 ^ anId) & 0xFF) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                final int parity = i % 2;
                final int index = i;
                final char c = charArray[index];
                if (parity == 0) {
                    charArray[index] = (char)(c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                }
                else {
                    charArray[index] = (char)(c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            OptionsPanel.decodedStrings[slot] = new String(charArray).intern();
        }
        return OptionsPanel.decodedStrings[slot];
    }
    
    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
