package com.intellij.ide.aiLicense;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.cache.ReflectionHelper;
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

// Members of this and related classes are reached through ReflectionHelper by numeric keys.
final class ReflectiveStateBinder extends BasePanel implements Filter {
    private @NotNull static final StackGuard<@NotNull Boolean> enabledFlag;
    private @NotNull static final StackGuard<@NotNull Boolean> visibleFlag;
    private @Nullable ExperimentTask owner;
    private static final String[] decodedStrings;
    private static final String[] stringCache;

    ReflectiveStateBinder(@NotNull final long key, @NotNull final com.intellij.ide.consent.Marker marker, @NotNull final com.intellij.ide.consent.Context2 parentIdeLangService, @NotNull final com.intellij.ide.consent2.AppContext appProtocolManager, @NotNull final com.intellij.ide.consent.ActionContext2 actionTaskRunner, @NotNull final com.intellij.ide.consent2.LicenseSettings licenseSettings) {
        super(marker, parentIdeLangService, appProtocolManager, key ^ 0x9423d96cf3cL, actionTaskRunner, licenseSettings);
        final long initKey = key ^ 0x54e578d8946fL;
        try {
            Object[] args = ReflectionHelper.wrapArgs(initKey);
            Method ms = ReflectionHelper.getMethod(-4560399572431370216L, key);
            try {
                ms.invoke(this, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t_unwrapping) {
            throw rethrow(t_unwrapping);
        }
    }

    private void bindAllProperties(long seed) {
        try {
            final long setValueKey = seed ^ 0x47e515088ef4L;
            final long settingsKey = seed ^ 0x21c59a3ee3eaL;
            final long messageKey = seed ^ 0x63d24ddbfaedL;
            final long linkKey = seed ^ 0xcb254e74c71L;
            final long predicateKey = seed ^ 0x117be4d05a5eL;
            final long conditionKey = seed ^ 0x1774a58c9091L;
            final long handlerKey = seed ^ 0x1eb72cfebccbL;
            final long listenerKey = seed ^ 0x46d2a7d45c86L;
            Object[] args = ReflectionHelper.wrapArgs(ReflectionHelper.getField(5923541967524483304L, seed).get(null), Boolean.valueOf(false), setValueKey);
            Method ms = ReflectionHelper.getMethod(5974149646137871140L, seed);
            try {
                ms.invoke(this, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object[] args1 = ReflectionHelper.wrapArgs(ReflectionHelper.getField(6114370565060192458L, seed).get(null), Boolean.valueOf(false), setValueKey);
            Method ms1 = ReflectionHelper.getMethod(5974149646137871140L, seed);
            try {
                ms1.invoke(this, args1);
            } catch (InvocationTargetException ite1) {
                throw ite1.getTargetException();
            }
            Object[] args2 = ReflectionHelper.wrapArgs(ReflectionHelper.getField(6114593974327149517L, seed).get(null), Boolean.valueOf(false), setValueKey);
            Method ms2 = ReflectionHelper.getMethod(5974149646137871140L, seed);
            try {
                ms2.invoke(this, args2);
            } catch (InvocationTargetException ite2) {
                throw ite2.getTargetException();
            }
            Object property = ReflectionHelper.getField(5923456861149499759L, seed).get(null);
            Object[] args3 = ReflectionHelper.noArgs();
            Method ms3 = ReflectionHelper.getMethod(5867577389139187039L, seed);
            Object propertyValue;
            try {
                propertyValue = ms3.invoke(null, args3);
            } catch (InvocationTargetException ite3) {
                throw ite3.getTargetException();
            }
            Object[] args4 = ReflectionHelper.wrapArgs(property, propertyValue, setValueKey);
            Method ms4 = ReflectionHelper.getMethod(5974149646137871140L, seed);
            try {
                ms4.invoke(this, args4);
            } catch (InvocationTargetException ite4) {
                throw ite4.getTargetException();
            }
            Object execAction = ReflectionHelper.getField(5939022607724971286L, seed).get(this);
            Object[] args5 = ReflectionHelper.wrapArgs(settingsKey);
            Method ms5 = ReflectionHelper.getMethod(6115381755841820423L, seed);
            Object licenseSettings;
            try {
                licenseSettings = ms5.invoke(execAction, args5);
            } catch (InvocationTargetException ite5) {
                throw ite5.getTargetException();
            }
            Object[] args6 = ReflectionHelper.wrapArgs(licenseSettings);
            Method ms6 = ReflectionHelper.getMethod(5928205550972482531L, seed);
            Object items;
            try {
                items = ms6.invoke(null, args6);
            } catch (InvocationTargetException ite6) {
                throw ite6.getTargetException();
            }
            Object[] args7 = ReflectionHelper.wrapArgs((Function<com.intellij.ide.consent2.Settings, String>) com.intellij.ide.consent2.Settings::getName);
            Method ms7 = ReflectionHelper.getMethod(5928359419499393067L, seed);
            Object names;
            try {
                names = ms7.invoke(items, args7);
            } catch (InvocationTargetException ite7) {
                throw ite7.getTargetException();
            }
            Object[] args8 = ReflectionHelper.wrapArgs("");
            Method ms8 = ReflectionHelper.getMethod(5910126159508745622L, seed);
            Object joinedValue;
            try {
                joinedValue = ms8.invoke(names, args8);
            } catch (InvocationTargetException ite8) {
                throw ite8.getTargetException();
            }
            String joinedNames = (String) joinedValue;
            Object linkProperty = ReflectionHelper.getField(5922822826573989305L, seed).get(null);
            Object[] args9 = ReflectionHelper.wrapArgs(messageKey, decryptString(1671928920 - 1394, -1671928920 - 2668, (int) seed), new Object[0]);
            Method ms9 = ReflectionHelper.getMethod(5862308373465883256L, seed);
            String linkText;
            try {
                linkText = (String) ms9.invoke(null, args9);
            } catch (InvocationTargetException ite9) {
                throw ite9.getTargetException();
            }
            Object[] args10 = ReflectionHelper.wrapArgs(linkProperty, new NoticeLink(linkText, linkKey, AllIcons.Ide.External_link_arrow, joinedNames), setValueKey);
            Method ms10 = ReflectionHelper.getMethod(5974149646137871140L, seed);
            try {
                ms10.invoke(this, args10);
            } catch (InvocationTargetException ite10) {
                throw ite10.getTargetException();
            }
            Object choiceProperty = ReflectionHelper.getField(5924466207659765169L, seed).get(null);
            Object[] args11 = ReflectionHelper.wrapArgs(ReflectionHelper.getField(6041745871091478565L, seed).get(null), ReflectionHelper.getField(6041947247359787086L, seed).get(null), ReflectionHelper.getField(6041912961751225700L, seed).get(null), ReflectionHelper.getField(6042079030682555947L, seed).get(null));
            Method ms11 = ReflectionHelper.getMethod(5986360371784219252L, seed);
            Object choices;
            try {
                choices = ms11.invoke(null, args11);
            } catch (InvocationTargetException ite11) {
                throw ite11.getTargetException();
            }
            Object[] args12 = ReflectionHelper.wrapArgs(choiceProperty, choices, setValueKey);
            Method ms12 = ReflectionHelper.getMethod(5974149646137871140L, seed);
            try {
                ms12.invoke(this, args12);
            } catch (InvocationTargetException ite12) {
                throw ite12.getTargetException();
            }
            Object[] args13 = ReflectionHelper.wrapArgs(ReflectionHelper.getField(5923717047116350943L, seed).get(null), ReflectionHelper.getField(5923456861149499759L, seed).get(null), predicateKey, (Function<Set, Boolean>) (set) -> {
                try {
                    final long lambdaKey = 103742911735470L;
                    try {
                        Object[] checkArgs = ReflectionHelper.noArgs();
                        Method checkMethod = ReflectionHelper.getMethod(-1773687805079126415L, lambdaKey);
                        boolean checked;
                        try {
                            checked = (Boolean) checkMethod.invoke(set, checkArgs);
                        } catch (InvocationTargetException checkFailure) {
                            throw checkFailure.getTargetException();
                        }
                        return !checked;
                    } catch (IllegalArgumentException iae) {
                        throw unwrapIllegalArgument(iae);
                    }
                } catch (Throwable lambdaFailure) {
                    throw rethrow(lambdaFailure);
                }
            });
            Method ms13 = ReflectionHelper.getMethod(5911337912822222656L, seed);
            try {
                ms13.invoke(this, args13);
            } catch (InvocationTargetException ite13) {
                throw ite13.getTargetException();
            }
            Object[] args14 = ReflectionHelper.wrapArgs(ReflectionHelper.getField(5923541967524483304L, seed).get(null), conditionKey, ReflectionHelper.getField(5916956396114755644L, seed).get(null), ReflectionHelper.getField(5923456861149499759L, seed).get(null), (BiFunction<ConfirmOption, Set, Boolean>) (option, set) -> {
                try {
                    final long lambdaKey = 43393215168331L;
                    final long checkKey = lambdaKey ^ 0x220345042be1L;
                    final long kindKey = lambdaKey ^ 0x370ac220b385L;
                    final long kindHigh = kindKey >>> 16;
                    final int kindLow = (int) (kindKey << 48 >>> 48);
                    if (option == null) {
                        return false;
                    }
                    Object[] checkArgs = ReflectionHelper.wrapArgs(checkKey);
                    Method checkMethod = ReflectionHelper.getMethod(-144726991123646923L, lambdaKey);
                    boolean checked;
                    try {
                        checked = (Boolean) checkMethod.invoke(option, checkArgs);
                    } catch (InvocationTargetException checkFailure) {
                        throw checkFailure.getTargetException();
                    }
                    if (checked) {
                        return false;
                    }
                    Object[] kindArgs = ReflectionHelper.wrapArgs(kindHigh, (short) kindLow);
                    Method kindMethod = ReflectionHelper.getMethod(-144664840329588892L, lambdaKey);
                    Object kind;
                    try {
                        kind = kindMethod.invoke(option, kindArgs);
                    } catch (InvocationTargetException kindFailure) {
                        throw kindFailure.getTargetException();
                    }
                    if (kind != (com.intellij.ide.consent.ActionContext) ReflectionHelper.getField(-158533491267623028L, lambdaKey).get(null)) {
                        return false;
                    }
                    Object[] setArgs = ReflectionHelper.noArgs();
                    Method setMethod = ReflectionHelper.getMethod(-105868145916713068L, lambdaKey);
                    boolean setState;
                    try {
                        setState = (Boolean) setMethod.invoke(set, setArgs);
                    } catch (InvocationTargetException setFailure) {
                        throw setFailure.getTargetException();
                    }
                    return !setState;
                } catch (Throwable lambdaFailure) {
                    throw rethrow(lambdaFailure);
                }
            });
            Method ms14 = ReflectionHelper.getMethod(5910798779048993816L, seed);
            try {
                ms14.invoke(this, args14);
            } catch (InvocationTargetException ite14) {
                throw ite14.getTargetException();
            }
            Object[] args15 = ReflectionHelper.wrapArgs(ReflectionHelper.getField(5914159812237190728L, seed).get(null), (Consumer<ExperimentTaskHandler>) (providerHandler) -> {
                try {
                    final long lambdaKey = 136651395395072L;
                    final long registerKey = lambdaKey ^ 0x2bfc11478215L;
                    if (providerHandler == null) {
                        return;
                    }
                    Object[] handlerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(7838315664078499498L, lambdaKey).get(null), (Consumer<ExperimentTask>) (task) -> {
                        try {
                            final long taskKey = 95782876183995L;
                            final long filterKey = taskKey ^ 0x6b1d2462b4e7L;
                            final long otherKey = taskKey ^ 0x684ad907708aL;
                            // Tasks that are filters themselves are handled by a different method
                            if (task instanceof Filter) {
                                Object[] filterArgs = ReflectionHelper.wrapArgs(filterKey);
                                Method filterMethod = ReflectionHelper.getMethod(8771945391128148504L, taskKey);
                                try {
                                    filterMethod.invoke(this, filterArgs);
                                } catch (InvocationTargetException filterFailure) {
                                    throw filterFailure.getTargetException();
                                }
                            } else {
                                Object[] otherArgs = ReflectionHelper.wrapArgs(otherKey);
                                Method otherMethod = ReflectionHelper.getMethod(8772166126882633222L, taskKey);
                                try {
                                    otherMethod.invoke(this, otherArgs);
                                } catch (InvocationTargetException otherFailure) {
                                    throw otherFailure.getTargetException();
                                }
                            }
                            ReflectionHelper.getField(8772471381728738965L, taskKey).set(this, task);
                        } catch (Throwable taskFailure) {
                            throw rethrow(taskFailure);
                        }
                    }, registerKey);
                    Method handlerMethod = ReflectionHelper.getMethod(7830635879498736113L, lambdaKey);
                    try {
                        handlerMethod.invoke(providerHandler, handlerArgs);
                    } catch (InvocationTargetException handlerFailure) {
                        throw handlerFailure.getTargetException();
                    }
                } catch (Throwable lambdaFailure) {
                    throw rethrow(lambdaFailure);
                }
            }, handlerKey);
            Method ms15 = ReflectionHelper.getMethod(5932038337360806018L, seed);
            try {
                ms15.invoke(this, args15);
            } catch (InvocationTargetException ite15) {
                throw ite15.getTargetException();
            }
            Object[] args16 = ReflectionHelper.wrapArgs(ReflectionHelper.getField(5923541967524483304L, seed).get(null), ReflectionHelper.getField(6114370565060192458L, seed).get(null), listenerKey, (Consumer<Pair>) (pair) -> {
                try {
                    final long lambdaKey = 25839466499643L;
                    final long stateKey = lambdaKey ^ 0x60d38bd9e7b3L;
                    final long applyKey = lambdaKey ^ 0x19e37e37ed76L;
                    if (!(Boolean) pair.getFirst()) {
                        return;
                    }
                    if (!(Boolean) pair.getSecond()) {
                        return;
                    }
                    Object[] stateArgs = ReflectionHelper.wrapArgs(stateKey, ReflectionHelper.getField(-3873596708447118040L, lambdaKey).get(null));
                    Method stateMethod = ReflectionHelper.getMethod(-3699512439007132669L, lambdaKey);
                    Object state;
                    try {
                        state = stateMethod.invoke(this, stateArgs);
                    } catch (InvocationTargetException stateFailure) {
                        throw stateFailure.getTargetException();
                    }
                    if (!(Boolean) state) {
                        return;
                    }
                    Object[] applyArgs = ReflectionHelper.wrapArgs(applyKey);
                    Method applyMethod = ReflectionHelper.getMethod(-3873864875061250518L, lambdaKey);
                    try {
                        applyMethod.invoke(this, applyArgs);
                    } catch (InvocationTargetException applyFailure) {
                        throw applyFailure.getTargetException();
                    }
                } catch (Throwable lambdaFailure) {
                    throw rethrow(lambdaFailure);
                }
            });
            Method ms16 = ReflectionHelper.getMethod(5943931892877745318L, seed);
            try {
                ms16.invoke(this, args16);
            } catch (InvocationTargetException ite16) {
                throw ite16.getTargetException();
            }
        } catch (Throwable t_guarding) {
            throw rethrow(t_guarding);
        }
    }

    private void syncSelectionState(long seed) {
        try {
            final long setValueKey = seed ^ 0x32e69d7d1776L;
            final long selectionKey = seed ^ 0x4b53a7cce0d4L;
            final long optionKey = seed ^ 0x2c7d93218592L;
            final long optionHigh = optionKey >>> 16;
            final int optionLow = (int) (optionKey << 48 >>> 48);
            final boolean instance = ReflectionHelper.getField(-3649746234264384910L, seed).get(this) instanceof ActionPanel;
            StackGuard flag = (StackGuard) ReflectionHelper.getField(-3649864233799771569L, seed).get(null);
            Object[] args = ReflectionHelper.wrapArgs(flag, Boolean.valueOf(true), setValueKey);
            Method ms = ReflectionHelper.getMethod(-3789211253413031258L, seed);
            try {
                ms.invoke(this, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            if (!instance) {
                Object property = ReflectionHelper.getField(-3767773863713240851L, seed).get(null);
                Object[] args1 = ReflectionHelper.noArgs();
                Method ms1 = ReflectionHelper.getMethod(-3967768510918767395L, seed);
                Object propertyValue;
                try {
                    propertyValue = ms1.invoke(null, args1);
                } catch (InvocationTargetException ite1) {
                    throw ite1.getTargetException();
                }
                Object[] args2 = ReflectionHelper.wrapArgs(property, propertyValue, setValueKey);
                Method ms2 = ReflectionHelper.getMethod(-3789211253413031258L, seed);
                try {
                    ms2.invoke(this, args2);
                } catch (InvocationTargetException ite2) {
                    throw ite2.getTargetException();
                }
            }
            StackGuard selectionFlag = (StackGuard) ReflectionHelper.getField(-3774239148948268610L, seed).get(null);
            Object[] args3 = ReflectionHelper.wrapArgs(selectionKey, selectionFlag);
            Method ms3 = ReflectionHelper.getMethod(-3760617247630802076L, seed);
            ConfirmOption confirmOption;
            try {
                confirmOption = (ConfirmOption) ms3.invoke(this, args3);
            } catch (InvocationTargetException ite3) {
                throw ite3.getTargetException();
            }
            boolean matches;
            if (confirmOption != null) {
                Object[] args4 = ReflectionHelper.wrapArgs(optionHigh, (short) optionLow);
                Method ms4 = ReflectionHelper.getMethod(-3753443047624689293L, seed);
                Object kind;
                try {
                    kind = ms4.invoke(confirmOption, args4);
                } catch (InvocationTargetException ite4) {
                    throw ite4.getTargetException();
                }
                Object expected = ReflectionHelper.getField(-3757165550787325541L, seed).get(null);
                matches = kind == (com.intellij.ide.consent.ActionContext) expected;
            } else {
                matches = false;
            }
            StackGuard stateFlag = (StackGuard) ReflectionHelper.getField(-3649905119573446328L, seed).get(null);
            Object[] args5 = ReflectionHelper.wrapArgs(stateFlag, Boolean.valueOf(!matches), setValueKey);
            Method ms5 = ReflectionHelper.getMethod(-3789211253413031258L, seed);
            try {
                ms5.invoke(this, args5);
            } catch (InvocationTargetException ite5) {
                throw ite5.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void resetStateFlag(long seed) {
        try {
            Object flag = ReflectionHelper.getField(663173216274210338L, seed).get(null);
            Object[] args = ReflectionHelper.wrapArgs(flag, Boolean.valueOf(false), seed ^ 0x31b16018d31bL);
            Method ms = ReflectionHelper.getMethod(1082842099759617739L, seed);
            try {
                ms.invoke(this, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void updateCollection(@NotNull final long seed, @NotNull final OptionItem2 item, final boolean selected) {
        try {
            final long readKey = seed ^ 0x1770a3f6fa6aL;
            final long writeKey = seed ^ 0x6ec599470dc8L;
            Object[] args2 = ReflectionHelper.wrapArgs(readKey, ReflectionHelper.getField(-3384330320309054893L, seed).get(null));
            Method ms2 = ReflectionHelper.getMethod(-3354681810897839654L, seed);
            Object current;
            try {
                current = ms2.invoke(this, args2);
            } catch (InvocationTargetException ite2) {
                throw ite2.getTargetException();
            }
            final HashSet hashSet = new HashSet<>((Collection) current);
            if (selected) {
                Object[] args3 = ReflectionHelper.wrapArgs(item);
                Method ms3 = ReflectionHelper.getMethod(-2889147336178709537L, seed);
                try {
                    ms3.invoke(hashSet, args3);
                } catch (InvocationTargetException ite3) {
                    throw ite3.getTargetException();
                }
            } else {
                Object[] args4 = ReflectionHelper.wrapArgs(item);
                Method ms4 = ReflectionHelper.getMethod(-2890052824560907660L, seed);
                try {
                    ((Boolean) ms4.invoke(hashSet, args4)).booleanValue();
                } catch (InvocationTargetException ite4) {
                    throw ite4.getTargetException();
                }
            }
            Object[] args5 = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-3384330320309054893L, seed).get(null), hashSet, writeKey);
            Method ms5 = ReflectionHelper.getMethod(-3326937107299219432L, seed);
            try {
                ms5.invoke(this, args5);
            } catch (InvocationTargetException ite5) {
                throw ite5.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void refreshOwner(final long seed) {
        try {
            final long lookupKey = seed ^ 0x56e46a6ec592L;
            final long lookupHigh = lookupKey >>> 16;
            final int lookupLow = (int) (lookupKey << 48 >>> 48);
            final long updateKey = seed ^ 0x7b96e5e90c84L;
            final long updateHigh = updateKey >>> 16;
            final int updateLow = (int) (updateKey << 48 >>> 48);
            Object[] args = ReflectionHelper.wrapArgs(lookupHigh, this, (short) lookupLow);
            Method ms = ReflectionHelper.getMethod(2831515553834906411L, seed);
            ExperimentTaskHandler handler;
            try {
                handler = (ExperimentTaskHandler) ms.invoke(null, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            if (handler == null) {
                return;
            }
            Object[] args1 = ReflectionHelper.wrapArgs(updateHigh, (short) updateLow);
            Method ms1 = ReflectionHelper.getMethod(2831604623782418251L, seed);
            try {
                ms1.invoke(handler, args1);
            } catch (InvocationTargetException ite1) {
                throw ite1.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static IllegalArgumentException unwrapIllegalArgument(final IllegalArgumentException local) {
        return local;
    }

    private static String decryptString(int slotKey, int cipherKey, final int seed) {
        final int slot = (0xFFFFC638 ^ (slotKey ^ seed)) & 0xFFFF;
        if (ReflectiveStateBinder.stringCache[slot] == null) {
            final char[] charArray = ReflectiveStateBinder.decodedStrings[slot].toCharArray();
            final int tableValue;
            switch (charArray[0] & 0xFF) {
                case 0: {
                    tableValue = 254;
                    break;
                }
                case 1: {
                    tableValue = 232;
                    break;
                }
                case 2: {
                    tableValue = 87;
                    break;
                }
                case 3: {
                    tableValue = 125;
                    break;
                }
                case 4: {
                    tableValue = 59;
                    break;
                }
                case 5: {
                    tableValue = 247;
                    break;
                }
                case 6: {
                    tableValue = 181;
                    break;
                }
                case 7: {
                    tableValue = 48;
                    break;
                }
                case 8: {
                    tableValue = 186;
                    break;
                }
                case 9: {
                    tableValue = 84;
                    break;
                }
                case 10: {
                    tableValue = 112;
                    break;
                }
                case 11: {
                    tableValue = 83;
                    break;
                }
                case 12: {
                    tableValue = 126;
                    break;
                }
                case 13: {
                    tableValue = 89;
                    break;
                }
                case 14: {
                    tableValue = 74;
                    break;
                }
                case 15: {
                    tableValue = 157;
                    break;
                }
                case 16: {
                    tableValue = 2;
                    break;
                }
                case 17: {
                    tableValue = 106;
                    break;
                }
                case 18: {
                    tableValue = 8;
                    break;
                }
                case 19: {
                    tableValue = 207;
                    break;
                }
                case 20: {
                    tableValue = 39;
                    break;
                }
                case 21: {
                    tableValue = 86;
                    break;
                }
                case 22: {
                    tableValue = 50;
                    break;
                }
                case 23: {
                    tableValue = 6;
                    break;
                }
                case 24: {
                    tableValue = 5;
                    break;
                }
                case 25: {
                    tableValue = 42;
                    break;
                }
                case 26: {
                    tableValue = 73;
                    break;
                }
                case 27: {
                    tableValue = 0;
                    break;
                }
                case 28: {
                    tableValue = 188;
                    break;
                }
                case 29: {
                    tableValue = 95;
                    break;
                }
                case 30: {
                    tableValue = 243;
                    break;
                }
                case 31: {
                    tableValue = 11;
                    break;
                }
                case 32: {
                    tableValue = 177;
                    break;
                }
                case 33: {
                    tableValue = 215;
                    break;
                }
                case 34: {
                    tableValue = 133;
                    break;
                }
                case 35: {
                    tableValue = 29;
                    break;
                }
                case 36: {
                    tableValue = 116;
                    break;
                }
                case 37: {
                    tableValue = 63;
                    break;
                }
                case 38: {
                    tableValue = 65;
                    break;
                }
                case 39: {
                    tableValue = 82;
                    break;
                }
                case 40: {
                    tableValue = 69;
                    break;
                }
                case 41: {
                    tableValue = 138;
                    break;
                }
                case 42: {
                    tableValue = 34;
                    break;
                }
                case 43: {
                    tableValue = 194;
                    break;
                }
                case 44: {
                    tableValue = 176;
                    break;
                }
                case 45: {
                    tableValue = 131;
                    break;
                }
                case 46: {
                    tableValue = 160;
                    break;
                }
                case 47: {
                    tableValue = 32;
                    break;
                }
                case 48: {
                    tableValue = 242;
                    break;
                }
                case 49: {
                    tableValue = 184;
                    break;
                }
                case 50: {
                    tableValue = 132;
                    break;
                }
                case 51: {
                    tableValue = 166;
                    break;
                }
                case 52: {
                    tableValue = 246;
                    break;
                }
                case 53: {
                    tableValue = 211;
                    break;
                }
                case 54: {
                    tableValue = 145;
                    break;
                }
                case 55: {
                    tableValue = 128;
                    break;
                }
                case 56: {
                    tableValue = 153;
                    break;
                }
                case 57: {
                    tableValue = 15;
                    break;
                }
                case 58: {
                    tableValue = 49;
                    break;
                }
                case 59: {
                    tableValue = 122;
                    break;
                }
                case 60: {
                    tableValue = 185;
                    break;
                }
                case 61: {
                    tableValue = 234;
                    break;
                }
                case 62: {
                    tableValue = 24;
                    break;
                }
                case 63: {
                    tableValue = 152;
                    break;
                }
                case 64: {
                    tableValue = 113;
                    break;
                }
                case 65: {
                    tableValue = 147;
                    break;
                }
                case 66: {
                    tableValue = 150;
                    break;
                }
                case 67: {
                    tableValue = 165;
                    break;
                }
                case 68: {
                    tableValue = 137;
                    break;
                }
                case 69: {
                    tableValue = 10;
                    break;
                }
                case 70: {
                    tableValue = 223;
                    break;
                }
                case 71: {
                    tableValue = 142;
                    break;
                }
                case 72: {
                    tableValue = 204;
                    break;
                }
                case 73: {
                    tableValue = 101;
                    break;
                }
                case 74: {
                    tableValue = 54;
                    break;
                }
                case 75: {
                    tableValue = 134;
                    break;
                }
                case 76: {
                    tableValue = 255;
                    break;
                }
                case 77: {
                    tableValue = 27;
                    break;
                }
                case 78: {
                    tableValue = 172;
                    break;
                }
                case 79: {
                    tableValue = 35;
                    break;
                }
                case 80: {
                    tableValue = 41;
                    break;
                }
                case 81: {
                    tableValue = 3;
                    break;
                }
                case 82: {
                    tableValue = 208;
                    break;
                }
                case 83: {
                    tableValue = 251;
                    break;
                }
                case 84: {
                    tableValue = 93;
                    break;
                }
                case 85: {
                    tableValue = 146;
                    break;
                }
                case 86: {
                    tableValue = 25;
                    break;
                }
                case 87: {
                    tableValue = 249;
                    break;
                }
                case 88: {
                    tableValue = 14;
                    break;
                }
                case 89: {
                    tableValue = 26;
                    break;
                }
                case 90: {
                    tableValue = 187;
                    break;
                }
                case 91: {
                    tableValue = 198;
                    break;
                }
                case 92: {
                    tableValue = 102;
                    break;
                }
                case 93: {
                    tableValue = 201;
                    break;
                }
                case 94: {
                    tableValue = 13;
                    break;
                }
                case 95: {
                    tableValue = 111;
                    break;
                }
                case 96: {
                    tableValue = 62;
                    break;
                }
                case 97: {
                    tableValue = 230;
                    break;
                }
                case 98: {
                    tableValue = 18;
                    break;
                }
                case 99: {
                    tableValue = 248;
                    break;
                }
                case 100: {
                    tableValue = 170;
                    break;
                }
                case 101: {
                    tableValue = 57;
                    break;
                }
                case 102: {
                    tableValue = 115;
                    break;
                }
                case 103: {
                    tableValue = 36;
                    break;
                }
                case 104: {
                    tableValue = 148;
                    break;
                }
                case 105: {
                    tableValue = 245;
                    break;
                }
                case 106: {
                    tableValue = 144;
                    break;
                }
                case 107: {
                    tableValue = 171;
                    break;
                }
                case 108: {
                    tableValue = 109;
                    break;
                }
                case 109: {
                    tableValue = 56;
                    break;
                }
                case 110: {
                    tableValue = 143;
                    break;
                }
                case 111: {
                    tableValue = 43;
                    break;
                }
                case 112: {
                    tableValue = 228;
                    break;
                }
                case 113: {
                    tableValue = 53;
                    break;
                }
                case 114: {
                    tableValue = 123;
                    break;
                }
                case 115: {
                    tableValue = 118;
                    break;
                }
                case 116: {
                    tableValue = 21;
                    break;
                }
                case 117: {
                    tableValue = 163;
                    break;
                }
                case 118: {
                    tableValue = 241;
                    break;
                }
                case 119: {
                    tableValue = 203;
                    break;
                }
                case 120: {
                    tableValue = 80;
                    break;
                }
                case 121: {
                    tableValue = 159;
                    break;
                }
                case 122: {
                    tableValue = 239;
                    break;
                }
                case 123: {
                    tableValue = 88;
                    break;
                }
                case 124: {
                    tableValue = 155;
                    break;
                }
                case 125: {
                    tableValue = 91;
                    break;
                }
                case 126: {
                    tableValue = 61;
                    break;
                }
                case 127: {
                    tableValue = 173;
                    break;
                }
                case 128: {
                    tableValue = 183;
                    break;
                }
                case 129: {
                    tableValue = 151;
                    break;
                }
                case 130: {
                    tableValue = 244;
                    break;
                }
                case 131: {
                    tableValue = 149;
                    break;
                }
                case 132: {
                    tableValue = 9;
                    break;
                }
                case 133: {
                    tableValue = 119;
                    break;
                }
                case 134: {
                    tableValue = 205;
                    break;
                }
                case 135: {
                    tableValue = 221;
                    break;
                }
                case 136: {
                    tableValue = 97;
                    break;
                }
                case 137: {
                    tableValue = 75;
                    break;
                }
                case 138: {
                    tableValue = 164;
                    break;
                }
                case 139: {
                    tableValue = 220;
                    break;
                }
                case 140: {
                    tableValue = 129;
                    break;
                }
                case 141: {
                    tableValue = 218;
                    break;
                }
                case 142: {
                    tableValue = 189;
                    break;
                }
                case 143: {
                    tableValue = 68;
                    break;
                }
                case 144: {
                    tableValue = 16;
                    break;
                }
                case 145: {
                    tableValue = 158;
                    break;
                }
                case 146: {
                    tableValue = 196;
                    break;
                }
                case 147: {
                    tableValue = 46;
                    break;
                }
                case 148: {
                    tableValue = 96;
                    break;
                }
                case 149: {
                    tableValue = 236;
                    break;
                }
                case 150: {
                    tableValue = 180;
                    break;
                }
                case 151: {
                    tableValue = 1;
                    break;
                }
                case 152: {
                    tableValue = 12;
                    break;
                }
                case 153: {
                    tableValue = 182;
                    break;
                }
                case 154: {
                    tableValue = 193;
                    break;
                }
                case 155: {
                    tableValue = 99;
                    break;
                }
                case 156: {
                    tableValue = 66;
                    break;
                }
                case 157: {
                    tableValue = 253;
                    break;
                }
                case 158: {
                    tableValue = 17;
                    break;
                }
                case 159: {
                    tableValue = 156;
                    break;
                }
                case 160: {
                    tableValue = 64;
                    break;
                }
                case 161: {
                    tableValue = 216;
                    break;
                }
                case 162: {
                    tableValue = 226;
                    break;
                }
                case 163: {
                    tableValue = 179;
                    break;
                }
                case 164: {
                    tableValue = 199;
                    break;
                }
                case 165: {
                    tableValue = 250;
                    break;
                }
                case 166: {
                    tableValue = 229;
                    break;
                }
                case 167: {
                    tableValue = 213;
                    break;
                }
                case 168: {
                    tableValue = 139;
                    break;
                }
                case 169: {
                    tableValue = 44;
                    break;
                }
                case 170: {
                    tableValue = 51;
                    break;
                }
                case 171: {
                    tableValue = 175;
                    break;
                }
                case 172: {
                    tableValue = 72;
                    break;
                }
                case 173: {
                    tableValue = 127;
                    break;
                }
                case 174: {
                    tableValue = 206;
                    break;
                }
                case 175: {
                    tableValue = 58;
                    break;
                }
                case 176: {
                    tableValue = 225;
                    break;
                }
                case 177: {
                    tableValue = 94;
                    break;
                }
                case 178: {
                    tableValue = 191;
                    break;
                }
                case 179: {
                    tableValue = 212;
                    break;
                }
                case 180: {
                    tableValue = 233;
                    break;
                }
                case 181: {
                    tableValue = 235;
                    break;
                }
                case 182: {
                    tableValue = 130;
                    break;
                }
                case 183: {
                    tableValue = 121;
                    break;
                }
                case 184: {
                    tableValue = 31;
                    break;
                }
                case 185: {
                    tableValue = 252;
                    break;
                }
                case 186: {
                    tableValue = 224;
                    break;
                }
                case 187: {
                    tableValue = 20;
                    break;
                }
                case 188: {
                    tableValue = 227;
                    break;
                }
                case 189: {
                    tableValue = 120;
                    break;
                }
                case 190: {
                    tableValue = 37;
                    break;
                }
                case 191: {
                    tableValue = 174;
                    break;
                }
                case 192: {
                    tableValue = 141;
                    break;
                }
                case 193: {
                    tableValue = 76;
                    break;
                }
                case 194: {
                    tableValue = 60;
                    break;
                }
                case 195: {
                    tableValue = 77;
                    break;
                }
                case 196: {
                    tableValue = 67;
                    break;
                }
                case 197: {
                    tableValue = 202;
                    break;
                }
                case 198: {
                    tableValue = 195;
                    break;
                }
                case 199: {
                    tableValue = 104;
                    break;
                }
                case 200: {
                    tableValue = 190;
                    break;
                }
                case 201: {
                    tableValue = 192;
                    break;
                }
                case 202: {
                    tableValue = 90;
                    break;
                }
                case 203: {
                    tableValue = 231;
                    break;
                }
                case 204: {
                    tableValue = 209;
                    break;
                }
                case 205: {
                    tableValue = 114;
                    break;
                }
                case 206: {
                    tableValue = 78;
                    break;
                }
                case 207: {
                    tableValue = 200;
                    break;
                }
                case 208: {
                    tableValue = 167;
                    break;
                }
                case 209: {
                    tableValue = 162;
                    break;
                }
                case 210: {
                    tableValue = 210;
                    break;
                }
                case 211: {
                    tableValue = 19;
                    break;
                }
                case 212: {
                    tableValue = 217;
                    break;
                }
                case 213: {
                    tableValue = 169;
                    break;
                }
                case 214: {
                    tableValue = 197;
                    break;
                }
                case 215: {
                    tableValue = 161;
                    break;
                }
                case 216: {
                    tableValue = 110;
                    break;
                }
                case 217: {
                    tableValue = 178;
                    break;
                }
                case 218: {
                    tableValue = 22;
                    break;
                }
                case 219: {
                    tableValue = 33;
                    break;
                }
                case 220: {
                    tableValue = 135;
                    break;
                }
                case 221: {
                    tableValue = 237;
                    break;
                }
                case 222: {
                    tableValue = 7;
                    break;
                }
                case 223: {
                    tableValue = 55;
                    break;
                }
                case 224: {
                    tableValue = 168;
                    break;
                }
                case 225: {
                    tableValue = 100;
                    break;
                }
                case 226: {
                    tableValue = 85;
                    break;
                }
                case 227: {
                    tableValue = 71;
                    break;
                }
                case 228: {
                    tableValue = 92;
                    break;
                }
                case 229: {
                    tableValue = 81;
                    break;
                }
                case 230: {
                    tableValue = 117;
                    break;
                }
                case 231: {
                    tableValue = 240;
                    break;
                }
                case 232: {
                    tableValue = 238;
                    break;
                }
                case 233: {
                    tableValue = 70;
                    break;
                }
                case 234: {
                    tableValue = 103;
                    break;
                }
                case 235: {
                    tableValue = 47;
                    break;
                }
                case 236: {
                    tableValue = 38;
                    break;
                }
                case 237: {
                    tableValue = 105;
                    break;
                }
                case 238: {
                    tableValue = 45;
                    break;
                }
                case 239: {
                    tableValue = 219;
                    break;
                }
                case 240: {
                    tableValue = 154;
                    break;
                }
                case 241: {
                    tableValue = 98;
                    break;
                }
                case 242: {
                    tableValue = 4;
                    break;
                }
                case 243: {
                    tableValue = 28;
                    break;
                }
                case 244: {
                    tableValue = 108;
                    break;
                }
                case 245: {
                    tableValue = 140;
                    break;
                }
                case 246: {
                    tableValue = 107;
                    break;
                }
                case 247: {
                    tableValue = 124;
                    break;
                }
                case 248: {
                    tableValue = 23;
                    break;
                }
                case 249: {
                    tableValue = 40;
                    break;
                }
                case 250: {
                    tableValue = 136;
                    break;
                }
                case 251: {
                    tableValue = 30;
                    break;
                }
                case 252: {
                    tableValue = 222;
                    break;
                }
                case 253: {
                    tableValue = 214;
                    break;
                }
                case 254: {
                    tableValue = 52;
                    break;
                }
                default: {
                    tableValue = 79;
                    break;
                }
            }
            final int offset = tableValue;
            int evenKey = ((cipherKey = (cipherKey ^ seed)) & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((cipherKey & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < charArray.length; ++j) {
                if (j % 2 == 0) {
                    final int position = j;
                    charArray[position] ^= (char) evenKey;
                    evenKey = ((evenKey << 5 | evenKey >>> 3) ^ charArray[j]) & 0xFF;
                }
                else {
                    final int position = j;
                    charArray[position] ^= (char) oddKey;
                    oddKey = ((oddKey << 5 | oddKey >>> 3) ^ charArray[j]) & 0xFF;
                }
            }
            ReflectiveStateBinder.stringCache[slot] = new String(charArray).intern();
        }
        return ReflectiveStateBinder.stringCache[slot];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    static {
        final String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u0019';
        int position = -1;
        int key = 83;
        boolean lastBlock = false;
        // Each part is prefixed by its length; parts are decoded in order into the string table
        while (true) {
            position++;
            final char[] charArray = encoded.substring(position, position + partLength).toCharArray();
            int k = 0;
            do {
                final int mask;
                switch (k % 7) {
                    case 0: {
                        mask = 67;
                        break;
                    }
                    case 1: {
                        mask = 107;
                        break;
                    }
                    case 2: {
                        mask = 21;
                        break;
                    }
                    case 3: {
                        mask = 78;
                        break;
                    }
                    case 4: {
                        mask = 68;
                        break;
                    }
                    case 5: {
                        mask = 113;
                        break;
                    }
                    default: {
                        mask = 51;
                        break;
                    }
                }
                charArray[k] = (char) (charArray[k] ^ (key ^ mask));
                k++;
            } while (k < charArray.length);
            decoded[count++] = new String(charArray).intern();
            if ((position += partLength) < encodedLength) {
                partLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // Second block, decoded with another key
            encoded = "";
            encodedLength = "".length();
            partLength = '\u0006';
            position = -1;
            key = 111;
            lastBlock = true;
        }
        decodedStrings = decoded;
        stringCache = new String[11];
        enabledFlag = new StackGuard<>();
        visibleFlag = new StackGuard<>();
    }
}
