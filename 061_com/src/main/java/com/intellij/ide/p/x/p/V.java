package com.intellij.ide.p.x.p;

import com.intellij.ide.model.vi;
import com.intellij.ide.dialog.f9;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class V implements d {
    @NotNull
    private final f9 f;
    
    private final Map<Q<?>, List<Consumer<?>>> b = new HashMap<>();
    private final Map<Q<?>, fJ<?>> p = new HashMap<>();
    
    private static boolean x;
    
    static {
        f(true);
    }
    
    public V(
        @NotNull f9 context,
        long flags
    ) {
        this.f = context;
    }
    
    @Override
    public @NotNull f9 f(char part1, int part2, short part3) {
        try {
            // The three parts together form the reflection key
            long key = (long) part1 << 48 | (long) part2 << 32 >>> 16 | (long) part3 << 48 >>> 48;
            return (f9) vi.c(7279338914663041002L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    @Override
    public ff f(
        char part1, int part2, Q key,
        Consumer listener, short part3
    ) {
        try {
            long reflectionKey = (long) part1 << 48 | (long) part2 << 32 >>> 16 | (long) part3 << 48 >>> 48;
            Object listenerMap = vi.c(793706103657956669L, reflectionKey).get(this);
            Object[] listArgs = vi.a(key, (Function<Q, List>) k -> new CopyOnWriteArrayList<>());
            Method listMethod = vi.d(793411389452303235L, reflectionKey);
            Object listResult;
            try {
                listResult = listMethod.invoke(listenerMap, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List list = (List) listResult;
            
            Object[] addArgs = vi.a(listener);
            Method addMethod = vi.d(698520465036920122L, reflectionKey);
            try {
                addMethod.invoke(list, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            Object valueMap = vi.c(793661329610685532L, reflectionKey).get(this);
            Object[] holderArgs = vi.a(key);
            Method holderMethod = vi.d(705006152734773095L, reflectionKey);
            Object holderResult;
            try {
                holderResult = holderMethod.invoke(valueMap, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            fJ holder = (fJ) holderResult;
            
            // A non-negative last part hands the current value to the new listener
            if (part3 >= 0 && holder != null) {
                Object[] acceptArgs = vi.a(vi.c(793328185615955833L, reflectionKey).get(holder));
                Method acceptMethod = vi.d(713085394562139641L, reflectionKey);
                try {
                    acceptMethod.invoke(listener, acceptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            
            return () -> {
                try {
                    long lambdaKey = 85665269200656L;
                    Object[] removeArgs = vi.a(listener);
                    Method removeMethod = vi.d(-5275670500855132025L, lambdaKey);
                    try {
                        removeMethod.invoke(list, removeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    @Override
    public ff f(
        long flags,
        Q first,
        Q second,
        Consumer listener
    ) {
        try {
            long packed = flags ^ 0x4595a3a41c06L;
            int part1 = (int) (packed >>> 48);
            int part2 = (int) (packed << 16 >>> 32);
            int part3 = (int) (packed << 48 >>> 48);
            
            Consumer firstListener = value -> {
                try {
                    long lambdaKey = 89267904211571L;
                    Object[] resolveArgs = vi.a(second, lambdaKey ^ 0x675d0961254eL);
                    Method resolveMethod = vi.d(7557136734986344592L, lambdaKey);
                    Object other;
                    try {
                        other = resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = vi.a(new Pair(value, other));
                    Method acceptMethod = vi.d(7748804612704184213L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            
            Consumer secondListener = value -> {
                try {
                    long lambdaKey = 137014177285099L;
                    Object[] resolveArgs = vi.a(first, lambdaKey ^ 0x4af05d848cd6L);
                    Method resolveMethod = vi.d(-4505716739240152824L, lambdaKey);
                    Object other;
                    try {
                        other = resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = vi.a(new Pair(other, value));
                    Method acceptMethod = vi.d(-4462674632817668595L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            
            Object[] firstArgs = vi.a((char) part1, part2, first, firstListener, (short) part3);
            Method firstMethod = vi.d(1627256940193724623L, flags);
            ff firstSubscription;
            try {
                firstSubscription = (ff) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            Object[] secondArgs = vi.a((char) part1, part2, second, secondListener, (short) part3);
            Method secondMethod = vi.d(1627256940193724623L, flags);
            ff secondSubscription;
            try {
                secondSubscription = (ff) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            return () -> {
                try {
                    long lambdaKey = 136449105947128L;
                    Object[] cancelArgs = vi.d();
                    Method cancelMethod = vi.d(7703068527466976386L, lambdaKey);
                    try {
                        cancelMethod.invoke(firstSubscription, cancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] otherCancelArgs = vi.d();
                    Method otherCancelMethod = vi.d(7703068527466976386L, lambdaKey);
                    try {
                        otherCancelMethod.invoke(secondSubscription, otherCancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    @Override
    public void f(
        Q key, Object value, long flags
    ) {
        try {
            boolean checked = Q.p();
            Object valueMap = vi.c(-6227177156720517429L, flags).get(this);
            Object[] storeArgs = vi.a(key, new fJ(value));
            Method storeMethod = vi.d(-6056992364989865951L, flags);
            Object replaced;
            try {
                replaced = storeMethod.invoke(valueMap, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            fJ previous = (fJ) replaced;
            
            Object listeners;
            if (!checked) {
                listeners = previous;
            } else {
                if (previous != null) {
                    Object previousValue = vi.c(-6226984802811767314L, flags).get(previous);
                    Object[] equalsArgs = vi.a(previousValue, value);
                    Method equalsMethod = vi.d(-6114447889562696619L, flags);
                    boolean unchanged;
                    try {
                        unchanged = (Boolean) equalsMethod.invoke(null, equalsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Listeners are not called when the value stays the same
                    if (unchanged) {
                        return;
                    }
                }
                
                Object listenerMap = vi.c(-6227080913826601046L, flags).get(this);
                Object[] emptyArgs = vi.d();
                Method emptyMethod = vi.d(-6112559307916340050L, flags);
                Object empty;
                try {
                    empty = emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] lookupArgs = vi.a(key, empty);
                Method lookupMethod = vi.d(-6227037490249259834L, flags);
                try {
                    listeners = lookupMethod.invoke(listenerMap, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            
            ((List) listeners).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 26314355316463L;
                    Object[] acceptArgs = vi.a(value);
                    Method acceptMethod = vi.d(1663251455786703625L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    @Override
    public Object f(Q key, long flags) {
        try {
            Object valueMap = vi.c(5485923406900165502L, flags).get(this);
            Object[] holderArgs = vi.a(key);
            Method holderMethod = vi.d(5686608029514516549L, flags);
            Object holder;
            try {
                holder = holderMethod.invoke(valueMap, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            Object[] wrapArgs = vi.a((fJ) holder);
            Method wrapMethod = vi.d(5595685264268322486L, flags);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            Object[] mapArgs = vi.a((Function<fJ<Object>, Object>) fJ::f);
            Method mapMethod = vi.d(5595162812982187632L, flags);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            Object[] fallbackArgs = vi.a(null);
            Method fallbackMethod = vi.d(5613477555592031548L, flags);
            try {
                return fallbackMethod.invoke(mapped, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    @Override
    public ff f(
        long flags,
        Q target,
        Q source,
        Function mapper
    ) {
        try {
            long packed = flags ^ 0x518a04a0790cL;
            Object[] args = vi.a((char) (int) (packed >>> 48), (int) (packed << 16 >>> 32), source, (Consumer<Object>) value -> {
                try {
                    long lambdaKey = 92301701424045L;
                    long notifyKey = lambdaKey ^ 0x1084478e8925L;
                    Object[] applyArgs = vi.a(value);
                    Method applyMethod = vi.d(2509465216832207621L, lambdaKey);
                    Object mapped;
                    try {
                        mapped = applyMethod.invoke(mapper, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] notifyArgs = vi.a(target, mapped, notifyKey);
                    Method notifyMethod = vi.d(2420884691242891966L, lambdaKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }, (short) (int) (packed << 48 >>> 48));
            Method method = vi.d(8331441123638468037L, flags);
            try {
                return (ff) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    @Override
    public ff f(
        Q target,
        Q first,
        Q second,
        long flags,
        BiFunction combiner
    ) {
        try {
            long packed = flags ^ 0x10711b53c735L;
            int part1 = (int) (packed >>> 48);
            int part2 = (int) (packed << 16 >>> 32);
            int part3 = (int) (packed << 48 >>> 48);
            
            Consumer firstListener = value -> {
                try {
                    long lambdaKey = 114755043815049L;
                    long resolveKey = lambdaKey ^ 0x5e33394621b4L;
                    long notifyKey = lambdaKey ^ 0x2b289031c401L;
                    Object[] resolveArgs = vi.a(second, resolveKey);
                    Method resolveMethod = vi.d(7789660259757169770L, lambdaKey);
                    Object other;
                    try {
                        other = resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = vi.a(value, other);
                    Method applyMethod = vi.d(7896086006791674416L, lambdaKey);
                    Object result;
                    try {
                        result = applyMethod.invoke(combiner, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] notifyArgs = vi.a(target, result, notifyKey);
                    Method notifyMethod = vi.d(7835293994820695962L, lambdaKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            
            Consumer secondListener = value -> {
                try {
                    long lambdaKey = 132051864864219L;
                    long resolveKey = lambdaKey ^ 0x4e74fca60ae6L;
                    long notifyKey = lambdaKey ^ 0x3b6f55d1ef53L;
                    Object[] resolveArgs = vi.a(first, resolveKey);
                    Method resolveMethod = vi.d(5136494995178370872L, lambdaKey);
                    Object other;
                    try {
                        other = resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = vi.a(other, value);
                    Method applyMethod = vi.d(5099930910764052834L, lambdaKey);
                    Object result;
                    try {
                        result = applyMethod.invoke(combiner, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] notifyArgs = vi.a(target, result, notifyKey);
                    Method notifyMethod = vi.d(5183254114945588424L, lambdaKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            
            Object[] firstArgs = vi.a((char) part1, part2, first, firstListener, (short) part3);
            Method firstMethod = vi.d(-3628080008066571268L, flags);
            ff firstSubscription;
            try {
                firstSubscription = (ff) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            Object[] secondArgs = vi.a((char) part1, part2, second, secondListener, (short) part3);
            Method secondMethod = vi.d(-3628080008066571268L, flags);
            ff secondSubscription;
            try {
                secondSubscription = (ff) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            
            return () -> {
                try {
                    long lambdaKey = 64601380753983L;
                    Object[] cancelArgs = vi.d();
                    Method cancelMethod = vi.d(1234420450273947461L, lambdaKey);
                    try {
                        cancelMethod.invoke(firstSubscription, cancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] otherCancelArgs = vi.d();
                    Method otherCancelMethod = vi.d(1234420450273947461L, lambdaKey);
                    try {
                        otherCancelMethod.invoke(secondSubscription, otherCancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    public static void f(boolean active) {
        V.x = active;
    }
    
    public static boolean x_3() {
        return x;
    }
    
    public static boolean p_3() {
        return !x_3();
    }
    
    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
