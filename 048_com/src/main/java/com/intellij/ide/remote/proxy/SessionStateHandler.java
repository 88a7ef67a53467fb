package com.intellij.ide.remote.proxy;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.about.AboutContext;
import com.intellij.ide.about.UrlBuilder;
import com.intellij.ide.about.consent.ConsentSettings;
import com.intellij.ide.about.Channel;
import com.intellij.ide.about.remote.OptionGroup;
import com.intellij.ide.about.ProxyListener;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.shared.model.SharedValue;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

// Members are reached through ReflectionHelper by numeric keys derived from the key arguments.
public class SessionStateHandler extends RemoteModelProxy implements DialogPanel2 {

  private final ProxyListener owner2;
  private final ConsentSettings context;
  private final Executor executor = AppExecutorUtil.getAppExecutorService();

    private static final Logger LOG;
    private final Map<AboutContext, RemoteModelApi> pendingByKey;
    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    SessionStateHandler(@NotNull final ConsentSettings settings,
                        @NotNull final ProxyListener custom,
                        @NotNull final Map<AboutContext, RemoteModelApi> pending,
                        final long key) throws IllegalAccessException {
        super(key ^ 0x97fb3346925L, (Channel) ReflectionHelper.field(-8835944689904711149L, key).get(null));
        long firstKey = key ^ 0x5b9bfa4a07b8L;
        long secondKey = key ^ 0x2093e27e8a71L;
        try {
            this.pendingByKey = pending;
            this.owner2 = custom;
            this.context = settings;
            Object[] firstArgs = ReflectionHelper.args(firstKey);
            Method firstMethod = ReflectionHelper.method(-8837025492826182582L, key);
            try {
                firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(secondKey);
            Method secondMethod = ReflectionHelper.method(-8836809264256709894L, key);
            try {
                secondMethod.invoke(this, secondArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void dispatchVoid(final long key) {
        try {
            long packed = key ^ 0x67be13efac6fL;
            int high = (int) (packed >>> 48);
            int middle = (int) (packed << 16 >>> 32);
            int low = (int) (packed << 48 >>> 48);
            Object target = ReflectionHelper.field(-1302975119103071121L, key).get(this);
            Object[] args = ReflectionHelper.args((short) high, middle, low, null);
            Method method = ReflectionHelper.method(-1323983051637800255L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void invokeStatic(final short keyHigh, final int keyMiddle, final int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long packed = key ^ 0x18169b6daf04L;
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(1767312946210314499L,
                    key).get(this), (short) (int) (packed >>> 48), true, (int) (packed << 16 >>> 32),
                    (int) (packed << 48 >>> 48), null);
            Method method = ReflectionHelper.method(1787388794151717415L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void invokeOnTarget(final long key) {
        try {
            long argumentKey = key ^ 0x768e8574f1a1L;
            Object target = ReflectionHelper.field(4664587660551045438L, key).get(this);
            Object[] args = ReflectionHelper.args(argumentKey);
            Method method = ReflectionHelper.method(4679314101876377058L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void openBrowserAsync(final short keyHigh, final int keyMiddle, final int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object target = ReflectionHelper.field(7068474940456586986L, key).get(this);
            Object[] args = ReflectionHelper.args((Runnable) () -> {
                try {
                    long taskKey = 26858008922478L;
                    long packed = taskKey ^ 0x224b1244f0e3L;
                    int high = (int) (packed >>> 48);
                    int middle = (int) (packed << 16 >>> 32);
                    int low = (int) (packed << 48 >>> 48);
                    try {
                        Object[] urlArgs = ReflectionHelper.args((short) high, middle, low);
                        Method urlMethod = ReflectionHelper.method(-3799118394075410661L, taskKey);
                        String url;
                        try {
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) ReflectionHelper.field(-3811046605242599209L, taskKey).get(null)).error(e);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method method = ReflectionHelper.method(7072813837212986286L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void checkState(final long key) {
        try {
            long lookupKey = key ^ 0x671904ab2019L;
            int flag = ToggleState.checkFlag();
            SessionStateHandler self;
            resolved: {
                passed: {
                    IllegalStateException error;
                    try {
                        self = this;
                        if (flag == 0) {
                            break resolved;
                        }
                        Object holder = ReflectionHelper.field(-9014451332532468354L, key).get(self);
                        Object[] args = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(-9092202885534779485L, key);
                        boolean result;
                        try {
                            result = (Boolean) method.invoke(holder, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!result) {
                            break passed;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw passThrough(e);
                        } catch (IllegalStateException inner) {
                            error = inner;
                            throw passThrough(error);
                        }
                    }
                    try {
                        throw new IllegalStateException(decode(-5242800 - -(char) -2566, -5242800 - -(char) -23811, (int) key));
                    } catch (IllegalStateException e) {
                        error = e;
                    }
                    throw passThrough(error);
                }
                self = this;
            }
            Object holder = ReflectionHelper.field(-9014404968703934787L, key).get(self);
            Object[] args = ReflectionHelper.args(lookupKey);
            Method method = ReflectionHelper.method(-9116281451882036040L, key);
            AboutContext selected;
            try {
                selected = (AboutContext) method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException error;
            try {
                Object value = selected;
                InvocationTargetException invocationError;
                if (key > 0L) {
                    if (value == null) {
                        return;
                    }
                    Object holder2 = ReflectionHelper.field(-9014451332532468354L, key).get(this);
                    Object[] args2 = ReflectionHelper.args(selected);
                    Method method2 = ReflectionHelper.method(-9084123127270026052L, key);
                    try {
                        value = method2.invoke(holder2, args2);
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        throw invocationError.getTargetException();
                    }
                }
                boolean accepted;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    accepted = (Boolean) value;
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
                if (accepted) {
                    return;
                }
            } catch (IllegalStateException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalStateException inner) {
                    error = inner;
                    throw passThrough(error);
                }
            }
            try {
                throw new IllegalStateException(decode(-5242800 - -(char) -2565, 5242800 - (char) -21907, (int) key));
            } catch (IllegalStateException e) {
                error = e;
            }
            throw passThrough(error);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void initializeTabs(final long key) {
        try {
            long firstValueKey = key ^ 0x4f9cd7be2eacL;
            long rowKey = key ^ 0x46ec748a8732L;
            long secondPacked = key ^ 0x321e63603710L;
            int secondHigh = (int) (secondPacked >>> 48);
            int secondMiddle = (int) (secondPacked << 16 >>> 32);
            int secondLow = (int) (secondPacked << 48 >>> 48);
            long tabKey = key ^ 0x70613465add6L;
            long currentKey = key ^ 0x1c111c9fadd0L;
            long listenerKey = key ^ 0x5ec3ae8db66dL;
            long fallbackKey = key ^ 0x35fb73f943fdL;
            long groupKey = key ^ 0x327dafbfebd9L;
            long componentKey = key ^ 0x4d186312c892L;
            long bindKey = key ^ 0x46ec748a8732L;
            long attachKey = key ^ 0x3c64f609347aL;
            Object firstLabel = ReflectionHelper.field(1086305495959210844L, key).get(null);
            Object holder = ReflectionHelper.field(1094577442027638453L, key).get(this);
            Object[] args = ReflectionHelper.args(firstValueKey);
            Method method = ReflectionHelper.method(1116424826981811108L, key);
            Object firstRaw;
            try {
                firstRaw = method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args(firstRaw);
            Method method1 = ReflectionHelper.method(1089789068079745798L, key);
            Object firstText;
            try {
                firstText = method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionHelper.args(rowKey, firstLabel, firstText);
            Method method2 = ReflectionHelper.method(1107820518773972379L, key);
            try {
                method2.invoke(this, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object secondLabel = ReflectionHelper.field(1089593810093410419L, key).get(null);
            Object holder2 = ReflectionHelper.field(1094577442027638453L, key).get(this);
            Object[] args3 = ReflectionHelper.args((short) secondHigh, secondMiddle, secondLow);
            Method method3 = ReflectionHelper.method(909894349764822033L, key);
            Object secondRaw;
            try {
                secondRaw = method3.invoke(holder2, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args4 = ReflectionHelper.args(secondRaw);
            Method method4 = ReflectionHelper.method(1089789068079745798L, key);
            Object secondText;
            try {
                secondText = method4.invoke(null, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args5 = ReflectionHelper.args(rowKey, secondLabel, secondText);
            Method method5 = ReflectionHelper.method(1107820518773972379L, key);
            try {
                method5.invoke(this, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int flag = ToggleState.branchFlag();
            Object[] args6 = ReflectionHelper.args(ReflectionHelper.field(1094336894009339500L,
                    key).get(null), tabKey, ReflectionHelper.field(1094254533248282667L, key).get(null),
                    (Function<AboutContext, RemoteModelApi>) aboutContext -> {
                try {
                    long lambdaKey = 137750966260294L;
                    long initKey = lambdaKey ^ 0x5deb6e81ac9fL;
                    Object factory = ReflectionHelper.field(5779936219798624174L, lambdaKey).get(this);
                    Object[] createArgs = ReflectionHelper.args(aboutContext);
                    Method create = ReflectionHelper.method(5983435807050158202L, lambdaKey);
                    Object created;
                    try {
                        created = create.invoke(factory, createArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    RemoteModelApi modelApi = (RemoteModelApi) created;
                    Object[] initArgs = ReflectionHelper.args(initKey);
                    Method init = ReflectionHelper.method(5780247033788434059L, lambdaKey);
                    try {
                        init.invoke(modelApi, initArgs);
                        return modelApi;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method method6 = ReflectionHelper.method(1083847777892002891L, key);
            try {
                method6.invoke(this, args6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object registry = ReflectionHelper.field(1094125639513289588L, key).get(this);
            Object[] args7 = ReflectionHelper.args(currentKey);
            Method method7 = ReflectionHelper.method(915652778567813489L, key);
            AboutContext current;
            int branch;
            try {
                current = (AboutContext) method7.invoke(registry, args7);
                branch = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            tabsReady: {
                IllegalStateException error;
                defaultSelection: {
                    Object selected;
                    resolved: {
                        IllegalStateException failure;
                        try {
                            selected = current;
                            if (branch != 0) {
                                break resolved;
                            }
                            if (selected == null) {
                                break defaultSelection;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw passThrough(e);
                            } catch (IllegalStateException inner) {
                                failure = inner;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            Object models = ReflectionHelper.field(1094171635200526519L, key).get(this);
                            Object[] args8 = ReflectionHelper.args(current);
                            Method method8 = ReflectionHelper.method(869297233743220579L, key);
                            try {
                                selected = (Object) method8.invoke(models, args8);
                                break resolved;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            failure = e;
                        }
                        throw passThrough(failure);
                    }
                    RemoteModelApi api = (RemoteModelApi) selected;
                    try {
                        Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(1108075043176268674L,
                                key).get(null), listenerKey,
                                ReflectionHelper.field(1087562595185875618L, key).get(null),
                                (Consumer<Pair>) pair -> {
                            try {
                                long pairKey = 60924464739158L;
                                long checkKey = pairKey ^ 0x6094cff1b2f1L;
                                long fallbackPacked = pairKey ^ 0x5730c0cf6bb3L;
                                int packedHigh = (int) (fallbackPacked >>> 48);
                                int packedMiddle = (int) (fallbackPacked << 16 >>> 32);
                                int packedLow = (int) (fallbackPacked << 48 >>> 48);
                                long updateKey = pairKey ^ 0x3edd861ab93bL;
                                int pairFlag = ToggleState.checkFlag();
                                SessionEntry first = (SessionEntry) pair.first;
                                SharedValue second = (SharedValue) pair.second;
                                int pairBranch = pairFlag;
                                ToggleState state;
                                boolean present;
                                decided: {
                                    IllegalStateException outcome;
                                    hasValue: {
                                        IllegalStateException problem;
                                        failed: {
                                            checkSecond: {
                                                Object entryValue;
                                                valueResolved: {
                                                    IllegalStateException issue;
                                                    try {
                                                        state = (ToggleState) ReflectionHelper.field(3558829789112200977L,
                                                                pairKey).get(null);
                                                        entryValue = first;
                                                        if (pairBranch == 0) {
                                                            break valueResolved;
                                                        }
                                                        Object[] checkArgs = ReflectionHelper.args(checkKey);
                                                        Method check = ReflectionHelper.method(3537347501969219431L,
                                                                pairKey);
                                                        Object checkTarget = entryValue;
                                                        boolean checked;
                                                        try {
                                                            checked = (Boolean) check.invoke(checkTarget, checkArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        if (checked) {
                                                            break checkSecond;
                                                        }
                                                    } catch (IllegalStateException ex) {
                                                        try {
                                                            throw passThrough(ex);
                                                        } catch (IllegalStateException inner) {
                                                            issue = inner;
                                                            throw passThrough(issue);
                                                        }
                                                    }
                                                    try {
                                                        Object[] valueArgs = ReflectionHelper.args((short) packedHigh,
                                                                packedMiddle, packedLow);
                                                        Method valueMethod = ReflectionHelper.method(3537036046333697872L,
                                                                pairKey);
                                                        try {
                                                            entryValue = (Object) valueMethod.invoke(first, valueArgs);
                                                            break valueResolved;
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                    } catch (IllegalStateException ex) {
                                                        issue = ex;
                                                    }
                                                    throw passThrough(issue);
                                                }
                                                try {
                                                    if (entryValue != null) {
                                                        break hasValue;
                                                    }
                                                } catch (IllegalStateException ex) {
                                                    problem = ex;
                                                    break failed;
                                                }
                                            }
                                            try {
                                                try {
                                                    if (second != null) {
                                                        break hasValue;
                                                    }
                                                    present = false;
                                                    break decided;
                                                } catch (IllegalStateException ex) {
                                                    problem = ex;
                                                }
                                            } catch (IllegalStateException ex) {
                                                outcome = ex;
                                                throw passThrough(outcome);
                                            }
                                        }
                                        try {
                                            throw passThrough(problem);
                                        } catch (IllegalStateException ex) {
                                            outcome = ex;
                                            throw passThrough(outcome);
                                        }
                                    }
                                    try {
                                        present = true;
                                        break decided;
                                    } catch (IllegalStateException ex) {
                                        outcome = ex;
                                    }
                                    throw passThrough(outcome);
                                }
                                Object[] updateArgs = ReflectionHelper.args(updateKey, state, Boolean.valueOf(present));
                                Method update = ReflectionHelper.method(3555236581067023250L, pairKey);
                                try {
                                    update.invoke(this, updateArgs);
                                    return;
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw rethrow(undeclared);
                            }
                        });
                        Method listen = ReflectionHelper.method(1083264203768799094L, key);
                        try {
                            listen.invoke(api, listenArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        if (key <= 0L || branch == 0) {
                            break tabsReady;
                        }
                    } catch (IllegalStateException e) {
                        error = e;
                        throw passThrough(error);
                    }
                }
                try {
                    Object[] args8 = ReflectionHelper.args(rowKey,
                            ReflectionHelper.field(1110973931378725144L, key).get(null),
                            Boolean.valueOf(true));
                    Method method8 = ReflectionHelper.method(1107820518773972379L, key);
                    try {
                        method8.invoke(this, args8);
                        break tabsReady;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException e) {
                    error = e;
                }
                throw passThrough(error);
            }
            Object models = ReflectionHelper.field(1094171635200526519L, key).get(this);
            Object[] args8 = ReflectionHelper.noArgs();
            Method method8 = ReflectionHelper.method(920491524855363788L, key);
            Object keys;
            try {
                keys = method8.invoke(models, args8);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args9 = ReflectionHelper.args(keys);
            Method method9 = ReflectionHelper.method(1093949341975864925L, key);
            List list;
            try {
                list = (List) method9.invoke(null, args9);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List entries = list;
            Object[] args10 = ReflectionHelper.args(rowKey,
                    ReflectionHelper.field(1093849328950075644L, key).get(null), entries);
            Method method10 = ReflectionHelper.method(1107820518773972379L, key);
            try {
                method10.invoke(this, args10);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object registry2 = ReflectionHelper.field(1094125639513289588L, key).get(this);
            Object[] args11 = ReflectionHelper.args(fallbackKey);
            Method method11 = ReflectionHelper.method(914366458564447510L, key);
            AboutContext preferred;
            try {
                preferred = (AboutContext) method11.invoke(registry2, args11);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException error;
            IllegalStateException secondError;
            failure: {
                AboutContext chosen;
                int chosenBranch;
                evaluated: {
                    try {
                        chosen = preferred;
                        chosenBranch = branch;
                        if (key < 0L) {
                            break evaluated;
                        }
                        if (chosenBranch == 0) {
                            if (chosen == null) {
                                preferred = current;
                            }
                            chosen = preferred;
                        }
                    } catch (IllegalStateException e) {
                        throw passThrough(e);
                    }
                    try {
                        chosenBranch = branch;
                    } catch (IllegalStateException e) {
                        error = e;
                        break failure;
                    }
                }
                selectionDone: {
                    fallback: {
                        try {
                            if (chosenBranch != 0) {
                                break fallback;
                            }
                            if (chosen != null) {
                                break selectionDone;
                            }
                        } catch (IllegalStateException e) {
                            error = e;
                            break failure;
                        }
                        try {
                            Object[] args12 = ReflectionHelper.args(0);
                            Method method12 = ReflectionHelper.method(912435396764249447L, key);
                            Object firstEntry;
                            try {
                                firstEntry = method12.invoke(entries, args12);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            chosen = (AboutContext) firstEntry;
                        } catch (IllegalStateException e) {
                            secondError = e;
                            throw passThrough(secondError);
                        }
                    }
                    preferred = chosen;
                }
                Object[] args12 = ReflectionHelper.args(rowKey,
                        ReflectionHelper.field(1094254533248282667L, key).get(null), preferred);
                Method method12 = ReflectionHelper.method(1107820518773972379L, key);
                try {
                    method12.invoke(this, args12);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object registry3 = ReflectionHelper.field(1094125639513289588L, key).get(this);
                Object[] args13 = ReflectionHelper.args(groupKey);
                Method method13 = ReflectionHelper.method(1094054097789176190L, key);
                OptionGroup group;
                try {
                    group = (OptionGroup) method13.invoke(registry3, args13);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                OptionGroup options = group;
                Object[] args14 = ReflectionHelper.args(ReflectionHelper.field(1094336894009339500L,
                        key).get(null), componentKey);
                Method method14 = ReflectionHelper.method(1116619760503084000L, key);
                Object component;
                try {
                    component = method14.invoke(this, args14);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                RemoteModelApi api = (RemoteModelApi) component;
                Object[] args15 = ReflectionHelper.args(bindKey,
                        ReflectionHelper.field(1094655284727791532L, key).get(null), options);
                Method method15 = ReflectionHelper.method(1109606846499143469L, key);
                try {
                    method15.invoke(api, args15);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] args16 = ReflectionHelper.args(this, attachKey,
                        ReflectionHelper.field(1094577442027638453L, key).get(this));
                Method method16 = ReflectionHelper.method(1094396001557519745L, key);
                try {
                    method16.invoke(null, args16);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                throw passThrough(error);
            } catch (IllegalStateException e) {
                secondError = e;
            }
            throw passThrough(secondError);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void openUrl(final long key) {
        try {
            long builderKey = key ^ 0x40af004d173dL;
            long urlPacked = key ^ 0x7ea828e4a849L;
            int urlHigh = (int) (urlPacked >>> 48);
            int urlMiddle = (int) (urlPacked << 16 >>> 32);
            int urlLow = (int) (urlPacked << 48 >>> 48);
            long selectionKey = key ^ 0x36dfabf66e9cL;
            long comparePacked = key ^ 0x1a804e78e157L;
            int compareHigh = (int) (comparePacked >>> 48);
            int compareMiddle = (int) (comparePacked << 16 >>> 32);
            int compareLow = (int) (comparePacked << 48 >>> 48);
            long formatKey = key ^ 0x32b6f328616fL;
            int flag = ToggleState.checkFlag();
            Object[] args = ReflectionHelper.args(builderKey);
            Method method = ReflectionHelper.method(-6182987765183160818L, key);
            Object service;
            try {
                service = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionHelper.args((short) urlHigh, urlMiddle, urlLow);
            Method method1 = ReflectionHelper.method(-6185728000237663397L, key);
            UrlBuilder builder;
            try {
                builder = (UrlBuilder) method1.invoke(service, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            UrlBuilder urlBuilder = builder;
            Object[] args2 = ReflectionHelper.args(ReflectionHelper.field(-6259465320411736539L,
                    key).get(null), selectionKey);
            Method method2 = ReflectionHelper.method(-6237067642560875026L, key);
            Object selectedRaw;
            try {
                selectedRaw = method2.invoke(this, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AboutContext selected = (AboutContext) selectedRaw;
            int branch = flag;
            boolean same;
            try {
                Object[] args3 = ReflectionHelper.args(selected, (short) compareHigh, compareMiddle, compareLow);
                Method method3 = ReflectionHelper.method(-6259127580776452373L, key);
                try {
                    same = (Boolean) method3.invoke(this, args3);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (branch != 0) {
                    same = !same;
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object[] args3 = ReflectionHelper.args(selected, formatKey, same);
            Method method3 = ReflectionHelper.method(-6184740925186272637L, key);
            String url;
            try {
                url = (String) method3.invoke(urlBuilder, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private boolean isSameKey(@NotNull final AboutContext candidate, final short keyHigh, final int keyMiddle, final int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long lookupKey = key ^ 0x7d569a03ea89L;
            Object registry = ReflectionHelper.field(5221497429690053677L, key).get(this);
            Object[] args = ReflectionHelper.args(lookupKey);
            Method method = ReflectionHelper.method(5470866524707098152L, key);
            AboutContext current;
            try {
                current = (AboutContext) method.invoke(registry, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return candidate.equals(current);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static IllegalStateException passThrough(final IllegalStateException e) {
        return e;
    }

    // Decodes and caches the string stored in the slot derived from index and key.
    private static String decode(final int index, final int seed, final int key) {
        int slot = (index ^ key ^ 0x76dc) & 0xffff;
        if (DECODED_STRINGS[slot] == null) {
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 109; break;
                case 1: shift = 56; break;
                case 2: shift = 141; break;
                case 3: shift = 35; break;
                case 4: shift = 153; break;
                case 5: shift = 72; break;
                case 6: shift = 55; break;
                case 7: shift = 224; break;
                case 8: shift = 122; break;
                case 9: shift = 48; break;
                case 10: shift = 201; break;
                case 11: shift = 68; break;
                case 12: shift = 65; break;
                case 13: shift = 184; break;
                case 14: shift = 52; break;
                case 15: shift = 38; break;
                case 16: shift = 190; break;
                case 17: shift = 78; break;
                case 18: shift = 90; break;
                case 19: shift = 16; break;
                case 20: shift = 71; break;
                case 21: shift = 114; break;
                case 22: shift = 121; break;
                case 23: shift = 151; break;
                case 24: shift = 41; break;
                case 25: shift = 165; break;
                case 26: shift = 127; break;
                case 27: shift = 113; break;
                case 28: shift = 126; break;
                case 29: shift = 164; break;
                case 30: shift = 64; break;
                case 31: shift = 250; break;
                case 32: shift = 74; break;
                case 33: shift = 196; break;
                case 34: shift = 2; break;
                case 35: shift = 249; break;
                case 36: shift = 14; break;
                case 37: shift = 30; break;
                case 38: shift = 195; break;
                case 39: shift = 240; break;
                case 40: shift = 31; break;
                case 41: shift = 140; break;
                case 42: shift = 183; break;
                case 43: shift = 82; break;
                case 44: shift = 107; break;
                case 45: shift = 62; break;
                case 46: shift = 203; break;
                case 47: shift = 25; break;
                case 48: shift = 49; break;
                case 49: shift = 243; break;
                case 50: shift = 51; break;
                case 51: shift = 42; break;
                case 52: shift = 93; break;
                case 53: shift = 238; break;
                case 54: shift = 39; break;
                case 55: shift = 242; break;
                case 56: shift = 227; break;
                case 57: shift = 191; break;
                case 58: shift = 212; break;
                case 59: shift = 69; break;
                case 60: shift = 105; break;
                case 61: shift = 37; break;
                case 62: shift = 168; break;
                case 63: shift = 96; break;
                case 64: shift = 59; break;
                case 65: shift = 1; break;
                case 66: shift = 85; break;
                case 67: shift = 178; break;
                case 68: shift = 246; break;
                case 69: shift = 66; break;
                case 70: shift = 138; break;
                case 71: shift = 208; break;
                case 72: shift = 98; break;
                case 73: shift = 234; break;
                case 74: shift = 17; break;
                case 75: shift = 235; break;
                case 76: shift = 173; break;
                case 77: shift = 70; break;
                case 78: shift = 160; break;
                case 79: shift = 217; break;
                case 80: shift = 232; break;
                case 81: shift = 156; break;
                case 82: shift = 29; break;
                case 83: shift = 73; break;
                case 84: shift = 75; break;
                case 85: shift = 19; break;
                case 86: shift = 27; break;
                case 87: shift = 58; break;
                case 88: shift = 209; break;
                case 89: shift = 103; break;
                case 90: shift = 241; break;
                case 91: shift = 207; break;
                case 92: shift = 6; break;
                case 93: shift = 225; break;
                case 94: shift = 118; break;
                case 95: shift = 163; break;
                case 96: shift = 172; break;
                case 97: shift = 202; break;
                case 98: shift = 88; break;
                case 99: shift = 0; break;
                case 100: shift = 12; break;
                case 101: shift = 215; break;
                case 102: shift = 247; break;
                case 103: shift = 189; break;
                case 104: shift = 181; break;
                case 105: shift = 125; break;
                case 106: shift = 245; break;
                case 107: shift = 110; break;
                case 108: shift = 106; break;
                case 109: shift = 22; break;
                case 110: shift = 91; break;
                case 111: shift = 47; break;
                case 112: shift = 150; break;
                case 113: shift = 239; break;
                case 114: shift = 219; break;
                case 115: shift = 147; break;
                case 116: shift = 111; break;
                case 117: shift = 97; break;
                case 118: shift = 161; break;
                case 119: shift = 8; break;
                case 120: shift = 115; break;
                case 121: shift = 15; break;
                case 122: shift = 108; break;
                case 123: shift = 226; break;
                case 124: shift = 198; break;
                case 125: shift = 61; break;
                case 126: shift = 214; break;
                case 127: shift = 166; break;
                case 128: shift = 144; break;
                case 129: shift = 11; break;
                case 130: shift = 43; break;
                case 131: shift = 50; break;
                case 132: shift = 152; break;
                case 133: shift = 171; break;
                case 134: shift = 36; break;
                case 135: shift = 187; break;
                case 136: shift = 32; break;
                case 137: shift = 182; break;
                case 138: shift = 233; break;
                case 139: shift = 167; break;
                case 140: shift = 252; break;
                case 141: shift = 46; break;
                case 142: shift = 77; break;
                case 143: shift = 21; break;
                case 144: shift = 194; break;
                case 145: shift = 155; break;
                case 146: shift = 149; break;
                case 147: shift = 192; break;
                case 148: shift = 104; break;
                case 149: shift = 79; break;
                case 150: shift = 28; break;
                case 151: shift = 134; break;
                case 152: shift = 131; break;
                case 153: shift = 57; break;
                case 154: shift = 34; break;
                case 155: shift = 10; break;
                case 156: shift = 216; break;
                case 157: shift = 92; break;
                case 158: shift = 206; break;
                case 159: shift = 129; break;
                case 160: shift = 81; break;
                case 161: shift = 112; break;
                case 162: shift = 210; break;
                case 163: shift = 174; break;
                case 164: shift = 244; break;
                case 165: shift = 20; break;
                case 166: shift = 94; break;
                case 167: shift = 95; break;
                case 168: shift = 53; break;
                case 169: shift = 170; break;
                case 170: shift = 33; break;
                case 171: shift = 145; break;
                case 172: shift = 4; break;
                case 173: shift = 7; break;
                case 174: shift = 86; break;
                case 175: shift = 230; break;
                case 176: shift = 180; break;
                case 177: shift = 236; break;
                case 178: shift = 136; break;
                case 179: shift = 186; break;
                case 180: shift = 229; break;
                case 181: shift = 139; break;
                case 182: shift = 204; break;
                case 183: shift = 228; break;
                case 184: shift = 143; break;
                case 185: shift = 211; break;
                case 186: shift = 175; break;
                case 187: shift = 83; break;
                case 188: shift = 124; break;
                case 189: shift = 13; break;
                case 190: shift = 253; break;
                case 191: shift = 185; break;
                case 192: shift = 220; break;
                case 193: shift = 63; break;
                case 194: shift = 146; break;
                case 195: shift = 128; break;
                case 196: shift = 218; break;
                case 197: shift = 54; break;
                case 198: shift = 18; break;
                case 199: shift = 5; break;
                case 200: shift = 67; break;
                case 201: shift = 137; break;
                case 202: shift = 130; break;
                case 203: shift = 89; break;
                case 204: shift = 133; break;
                case 205: shift = 197; break;
                case 206: shift = 80; break;
                case 207: shift = 148; break;
                case 208: shift = 254; break;
                case 209: shift = 116; break;
                case 210: shift = 222; break;
                case 211: shift = 87; break;
                case 212: shift = 84; break;
                case 213: shift = 179; break;
                case 214: shift = 40; break;
                case 215: shift = 24; break;
                case 216: shift = 102; break;
                case 217: shift = 26; break;
                case 218: shift = 159; break;
                case 219: shift = 188; break;
                case 220: shift = 176; break;
                case 221: shift = 142; break;
                case 222: shift = 237; break;
                case 223: shift = 120; break;
                case 224: shift = 3; break;
                case 225: shift = 123; break;
                case 226: shift = 248; break;
                case 227: shift = 157; break;
                case 228: shift = 23; break;
                case 229: shift = 60; break;
                case 230: shift = 223; break;
                case 231: shift = 255; break;
                case 232: shift = 99; break;
                case 233: shift = 135; break;
                case 234: shift = 119; break;
                case 235: shift = 117; break;
                case 236: shift = 200; break;
                case 237: shift = 9; break;
                case 238: shift = 169; break;
                case 239: shift = 132; break;
                case 240: shift = 154; break;
                case 241: shift = 162; break;
                case 242: shift = 221; break;
                case 243: shift = 199; break;
                case 244: shift = 231; break;
                case 245: shift = 205; break;
                case 246: shift = 44; break;
                case 247: shift = 213; break;
                case 248: shift = 158; break;
                case 249: shift = 76; break;
                case 250: shift = 251; break;
                case 251: shift = 100; break;
                case 252: shift = 45; break;
                case 253: shift = 177; break;
                case 254: shift = 101; break;
                default: shift = 193; break;
            }
            int base = shift;
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char c = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return DECODED_STRINGS[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Fills the string table read by decode() and creates the logger.
    static {
        String[] strings = new String[10];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '\u001d';
        int offset = -1;
        outer: while (true) {
            int seed = 59;
            offset++;
            String part = data.substring(offset, offset + partLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int running;
                if (charCount <= 1) {
                    running = 0;
                } else {
                    running = 1;
                }
                while (true) {
                    if (running != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy2 = seedCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy2 = limit;
                            switch (currentPass) {
                                case 0:
                                    strings[count++] = value;
                                    if ((offset += partLength) < dataLength) {
                                        partLength = data.charAt(offset);
                                        break;
                                    }
                                    ENCODED_STRINGS = strings;
                                    DECODED_STRINGS = new String[10];
                                    LOG = Logger.getInstance(SessionStateHandler.class);
                                    break outer;
                                default:
                                    strings[count++] = value;
                                    if ((offset += partLength) < dataLength) {
                                        partLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    partLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 76;
                            offset++;
                            part = data.substring(offset, offset + partLength);
                            pass = 0;
                            break;
                        }
                        running = 0;
                        continue;
                    }
                    int mask = seedCopy;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = position;
                        int maskCopy = mask;
                        char ch = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 48;
                                break;
                            case 1:
                                salt = 44;
                                break;
                            case 2:
                                salt = 48;
                                break;
                            case 3:
                                salt = 77;
                                break;
                            case 4:
                                salt = 6;
                                break;
                            case 5:
                                salt = 79;
                                break;
                            default:
                                salt = 54;
                                break;
                        }
                        out[outIndex] = (char) (ch ^ (maskCopy ^ salt));
                        index++;
                        if (seedCopy != 0) {
                            running = 1;
                            break;
                        }
                        mask = seedCopy;
                        target = buffer;
                        position = seedCopy;
                    }
                }
            }
        }
    }
}
