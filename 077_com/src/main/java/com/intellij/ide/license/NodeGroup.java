package com.intellij.ide.license;

import com.intellij.ide.license.CacheKey;
import com.intellij.ide.license.ControlHandler;
import com.intellij.ide.license.Descriptor;
import com.intellij.ide.license.Element;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remote.call.ButtonState;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeGroup {
    @NotNull
    private final Descriptor descriptor;
    @NotNull
    private final Collection<Element<?>> children;
    @Nullable
    private volatile Element<?> cached;
    final AssetContext context;
    private static final String[] stringTable;
    private static final String[] stringCache;

    static {
        // Builds the first-stage string table; entries are finished lazily by decrypt()
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0003';
        int position = -1;
        load:
        while (true) {
            int key = 17;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 75;
                            break;
                        case 1:
                            mask = 37;
                            break;
                        case 2:
                            mask = 112;
                            break;
                        case 3:
                            mask = 20;
                            break;
                        case 4:
                            mask = 28;
                            break;
                        case 5:
                            mask = 40;
                            break;
                        default:
                            mask = 73;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        break load;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue load;
                        }
                        data = "";
                        dataLength = ""
                                .length();
                        chunkLength = '\n';
                        position = -1;
                        break;
                }
                key = 31;
                position++;
                chunk = data.substring(position, position + chunkLength);
                phase = 0;
            }
        }
        stringTable = decoded;
        stringCache = new String[15];
    }

    NodeGroup(@NotNull long l, @NotNull AssetContext assetContext, Descriptor descriptor) {
        this(
                assetContext,
                l ^ 0x9e784a108cfL,
                descriptor,
                List.of(
                        new EventList(l ^ 0x183d5832d1d6L, descriptor, assetContext),
                        new EventBuilder(assetContext, descriptor, l ^ 0x31b904cf47b3L),
                        new EventGroup(l ^ 0x10bd7f92864bL, descriptor, assetContext),
                        new EventSource((char) ((l ^ 0x2e0f5a34752bL) >>> 48), descriptor, (int) ((l ^ 0x2e0f5a34752bL) << 16 >>> 32), (int) ((l ^ 0x2e0f5a34752bL) << 48 >>> 48))
                )
        );
    }

    protected NodeGroup(@NotNull AssetContext assetContext, @NotNull long l, @NotNull Descriptor descriptor, Collection collection) {
        try {
            long conditionKey = l ^ 0x4ee81d29d31bL;
            long flagKey = l ^ 0x17cfe145c24dL;
            int flagHigh = (int) (flagKey >>> 48);
            int flagMid = (int) (flagKey << 16 >>> 32);
            int flagLow = (int) (flagKey << 48 >>> 48);
            long secondFlagKey = l ^ 0xaaccfa91da8L;
            long defaultKey = l ^ 0x27388ad00089L;
            String[] flags = AssetContext.controlFlags();
            this.context = assetContext;
            this.descriptor = descriptor;
            // All member access below goes through keyed reflective lookups
            Object[] conditionArgs = CodeWithMeReflection.args(conditionKey);
            Method conditionMethod = CodeWithMeReflection.lookupMethod(-9138361530761249725L, l);
            Object condition;
            try {
                condition = conditionMethod.invoke(descriptor, conditionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] flagArgs = CodeWithMeReflection.args((char) flagHigh, flagMid, flagLow);
            Method flagMethod = CodeWithMeReflection.lookupMethod(-9008596967034960246L, l);
            boolean enabled;
            try {
                enabled = (Boolean) flagMethod.invoke(condition, flagArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (flags == null) {
                if (!enabled) {
                    Object[] streamArgs = CodeWithMeReflection.emptyArgs();
                    Method streamMethod = CodeWithMeReflection.lookupMethod(-9008361897839977771L, l);
                    Object stream;
                    try {
                        stream = streamMethod.invoke(collection, streamArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] filterArgs = CodeWithMeReflection.args((Predicate<Element>) NodeGroup::isNotEventList);
                    Method filterMethod = CodeWithMeReflection.lookupMethod(-9008515819668847172L, l);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(stream, filterArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] listArgs = CodeWithMeReflection.emptyArgs();
                    Method listMethod = CodeWithMeReflection.lookupMethod(-9008459852388071140L, l);
                    try {
                        collection = (List) listMethod.invoke(filtered, listArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] secondConditionArgs = CodeWithMeReflection.args(conditionKey);
                Method secondConditionMethod = CodeWithMeReflection.lookupMethod(-9138361530761249725L, l);
                Object secondCondition;
                try {
                    secondCondition = secondConditionMethod.invoke(descriptor, secondConditionArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] secondFlagArgs = CodeWithMeReflection.args(secondFlagKey);
                Method secondFlagMethod = CodeWithMeReflection.lookupMethod(-9010491056800029469L, l);
                try {
                    enabled = (Boolean) secondFlagMethod.invoke(secondCondition, secondFlagArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (!enabled) {
                Object[] streamArgs = CodeWithMeReflection.emptyArgs();
                Method streamMethod = CodeWithMeReflection.lookupMethod(-9008361897839977771L, l);
                Object stream;
                try {
                    stream = streamMethod.invoke(collection, streamArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] filterArgs = CodeWithMeReflection.args((Predicate<Element>) NodeGroup::isNotEventBuilder);
                Method filterMethod = CodeWithMeReflection.lookupMethod(-9008515819668847172L, l);
                Object filtered;
                try {
                    filtered = filterMethod.invoke(stream, filterArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] listArgs = CodeWithMeReflection.emptyArgs();
                Method listMethod = CodeWithMeReflection.lookupMethod(-9008459852388071140L, l);
                try {
                    collection = (List) listMethod.invoke(filtered, listArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Collection result;
            Object[] thirdConditionArgs = CodeWithMeReflection.args(conditionKey);
            Method thirdConditionMethod = CodeWithMeReflection.lookupMethod(-9138361530761249725L, l);
            Object thirdCondition;
            try {
                thirdCondition = thirdConditionMethod.invoke(descriptor, thirdConditionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] defaultCheckArgs = CodeWithMeReflection.args(defaultKey, thirdCondition);
            Method defaultCheckMethod = CodeWithMeReflection.lookupMethod(-9010528744591578312L, l);
            boolean useDefault;
            try {
                useDefault = (Boolean) defaultCheckMethod.invoke(null, defaultCheckArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (useDefault) {
                Object[] defaultArgs = CodeWithMeReflection.emptyArgs();
                Method defaultMethod = CodeWithMeReflection.lookupMethod(-9124159944857057578L, l);
                try {
                    result = (List) defaultMethod.invoke(null, defaultArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } else {
                result = collection;
            }
            this.children = result;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @NotNull
    public CacheKey getKey(long l) {
        try {
            long descriptorKey = l ^ 0x38b250277b7eL;
            Object target = CodeWithMeReflection.lookupField(3067809437604594425L, l).get(this);
            Object[] keyArgs = CodeWithMeReflection.args(descriptorKey);
            Method keyMethod = CodeWithMeReflection.lookupMethod(2975598150266377254L, l);
            CacheKey cacheKey;
            try {
                cacheKey = (CacheKey) keyMethod.invoke(target, keyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return cacheKey;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @NotNull
    public String getName(long l) {
        try {
            long contextKey = l ^ 0x26d0e51a1c24L;
            long nameKey = l ^ 0x698dbd42e9f2L;
            Object[] contextArgs = CodeWithMeReflection.args(contextKey);
            Method contextMethod = CodeWithMeReflection.lookupMethod(3852767497466507518L, l);
            Object target;
            try {
                target = contextMethod.invoke(this, contextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] nameArgs = CodeWithMeReflection.args(nameKey);
            Method nameMethod = CodeWithMeReflection.lookupMethod(3831353375927113756L, l);
            String name;
            try {
                name = (String) nameMethod.invoke(target, nameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return name;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @NotNull
    public String describe() {
        try {
            long l = 18027777891720L;
            long contextKey = l ^ 0x13e666d83501L;
            long descriptionKey = l ^ 0x4bb23e14cdL;
            Object[] contextArgs = CodeWithMeReflection.args(contextKey);
            Method contextMethod = CodeWithMeReflection.lookupMethod(2040960310624082395L, l);
            Object target;
            try {
                target = contextMethod.invoke(this, contextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] descriptionArgs = CodeWithMeReflection.args(descriptionKey);
            Method descriptionMethod = CodeWithMeReflection.lookupMethod(2019589373462302432L, l);
            String description;
            try {
                description = (String) descriptionMethod.invoke(target, descriptionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return description;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @NotNull
    public Date getDate(long l) {
        try {
            long contextKey = l ^ 0x5010017050f2L;
            long dateKey = l ^ 0x6bc59c0336d2L;
            int dateHigh = (int) (dateKey >>> 48);
            int dateMid = (int) (dateKey << 16 >>> 32);
            int dateLow = (int) (dateKey << 48 >>> 48);
            Object[] contextArgs = CodeWithMeReflection.args(contextKey);
            Method contextMethod = CodeWithMeReflection.lookupMethod(3340178488968259218L, l);
            Object target;
            try {
                target = contextMethod.invoke(this, contextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] dateArgs = CodeWithMeReflection.args((char) dateHigh, dateMid, dateLow);
            Method dateMethod = CodeWithMeReflection.lookupMethod(3290951865072241325L, l);
            Date date;
            try {
                date = (Date) dateMethod.invoke(target, dateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return date;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @NotNull
    public Descriptor getDescriptor(long l) {
        try {
            Descriptor result = (Descriptor) CodeWithMeReflection.lookupField(9032869879879701809L,
                    l).get(this);
            return result;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Nullable
    public ButtonState getState(long l) {
        try {
            long childKey = l ^ 0x3eb55469d34dL;
            int keyHigh = (int) (childKey >>> 48);
            int keyMid = (int) (childKey << 16 >>> 32);
            int keyLow = (int) (childKey << 48 >>> 48);
            String[] flags = AssetContext.controlFlags();
            Object[] childArgs = CodeWithMeReflection.args((char) keyHigh, keyMid, keyLow);
            Method childMethod = CodeWithMeReflection.lookupMethod(6185128789528291806L, l);
            Element child;
            try {
                child = (Element) childMethod.invoke(this, childArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] stateArgs = flags;
            if (l > 0L) {
                if (stateArgs == null && child == null) {
                    return null;
                }
                stateArgs = CodeWithMeReflection.emptyArgs();
            }
            Method stateMethod = CodeWithMeReflection.lookupMethod(6156406248902234935L, l);
            try {
                return (ButtonState) stateMethod.invoke(child, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Nullable
    public Element getChild(char keyHigh, int keyMid, int keyLow) {
        try {
            return (Element) CodeWithMeReflection.lookupField(-8834250613193863659L,
                    (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(this);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public void update(@Nullable long l, @Nullable Element element, boolean refresh) {
        try {
            long refreshKey = l ^ 0x53c024271cf1L;
            long errorTargetKey = l ^ 0x43db257a7558L;
            long cacheKeyKey = l ^ 0x1128fd66d702L;
            long reportKey = l ^ 0x33fef005bc97L;
            long channelKey = l ^ 0x76b29002bf71L;
            long groupKey = l ^ 0x2644261bb460L;
            long sourceKey = l ^ 0x2644261bb460L;
            Element previous = (Element) CodeWithMeReflection.lookupField(-175052339555469599L, l)
                    .get(this);
            String[] flags = AssetContext.controlFlags();
            CodeWithMeReflection.lookupField(-175052339555469599L, l).set(this, element);
            boolean matches = refresh;
            if (flags == null && refresh) {
                if (l < 0L) {
                    return;
                }
                matches = element instanceof ControlHandler;
            }
            if (matches) {
                Object[] stateArgs = CodeWithMeReflection.emptyArgs();
                Method stateMethod = CodeWithMeReflection.lookupMethod(-83680100636837746L, l);
                ButtonState buttonState;
                try {
                    buttonState = (ButtonState) stateMethod.invoke(element, stateArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                try {
                    ControlHandler handler = (ControlHandler) element;
                    Object[] refreshArgs = CodeWithMeReflection.args(refreshKey, buttonState);
                    Method refreshMethod = CodeWithMeReflection.lookupMethod(-174956675281039406L, l);
                    try {
                        refreshMethod.invoke(handler, refreshArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (ErrorException errorException) {
                    Logger logger = (Logger) CodeWithMeReflection.lookupField(-121026814886796546L,
                            l).get(null);
                    String message = errorException.getMessage();
                    if (flags == null) {
                        if (message == null) {
                            message = decrypt(252571890 - (char) -12278, -252571890 - -(char) -17337, (int) l);
                        } else {
                            message = errorException.getMessage();
                        }
                    }
                    logger.error(decrypt(252571890 - (char) -12279, -252571890 - -31014, (int) l)
                            + message, errorException);
                    Object owner = CodeWithMeReflection.lookupField(-174908640065638616L, l).get(this);
                    Object[] targetArgs = CodeWithMeReflection.args(errorTargetKey);
                    Method targetMethod = CodeWithMeReflection.lookupMethod(-72615917733442272L, l);
                    Object errorTarget;
                    try {
                        errorTarget = targetMethod.invoke(owner, targetArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] keyArgs = CodeWithMeReflection.args(cacheKeyKey);
                    Method keyMethod = CodeWithMeReflection.lookupMethod(-121051452858319912L, l);
                    Object cacheKey;
                    try {
                        cacheKey = keyMethod.invoke(this, keyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] reportArgs = CodeWithMeReflection.args(reportKey, cacheKey, errorException);
                    Method reportMethod = CodeWithMeReflection.lookupMethod(-174858678440029812L, l);
                    try {
                        reportMethod.invoke(errorTarget, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            }
            if (l >= 0L && flags == null && previous == element) {
                return;
            }
            // Detach the previously cached element according to its kind
            matches = previous instanceof EventChannel;
            if (l >= 0L && flags == null) {
                if (matches) {
                    EventChannel channel = (EventChannel) previous;
                    Object[] channelArgs = CodeWithMeReflection.args(channelKey);
                    Method channelMethod = CodeWithMeReflection.lookupMethod(-136135147453397336L, l);
                    try {
                        channelMethod.invoke(channel, channelArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof EventGroup;
            }
            if (l > 0L && flags == null) {
                if (matches) {
                    EventGroup group = (EventGroup) previous;
                    Object[] groupArgs = CodeWithMeReflection.args(null, groupKey);
                    Method groupMethod = CodeWithMeReflection.lookupMethod(-76851594283068388L,
                            l);
                    try {
                        groupMethod.invoke(group, groupArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return;
                }
                matches = previous instanceof EventBuilder;
            }
            if (flags == null) {
                if (matches) {
                    EventBuilder builder = (EventBuilder) previous;
                    Object[] builderArgs = CodeWithMeReflection.args(null, sourceKey);
                    Method builderMethod = CodeWithMeReflection.lookupMethod(-143578550830037377L,
                            l);
                    try {
                        builderMethod.invoke(builder, builderArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return;
                }
                if (l <= 0L) {
                    return;
                }
                matches = previous instanceof EventSource;
            }
            if (!matches) {
                return;
            }
            EventSource source = (EventSource) previous;
            Object[] sourceArgs = CodeWithMeReflection.args(null, sourceKey);
            Method sourceMethod = CodeWithMeReflection.lookupMethod(-143578550830037377L, l);
            try {
                sourceMethod.invoke(source, sourceArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @NotNull
    public Collection getChildren(long l) {
        try {
            Collection collection = (Collection) CodeWithMeReflection.lookupField(-3422130761473911295L, l)
                    .get(this);
            return collection;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public Element findChild(char keyHigh, int keyMid, Class type, int keyLow) {
        try {
            long l = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long childrenKey = l ^ 0x1da2ce787ec1L;
            String[] flags = AssetContext.controlFlags();
            Object[] childrenArgs = CodeWithMeReflection.args(childrenKey);
            Method childrenMethod = CodeWithMeReflection.lookupMethod(-5940467598842954639L, l);
            Object childrenSource;
            try {
                childrenSource = childrenMethod.invoke(this, childrenArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] iteratorArgs = CodeWithMeReflection.emptyArgs();
            Method iteratorMethod = CodeWithMeReflection.lookupMethod(-5979618346208157257L, l);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(childrenSource, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object found;
            while (true) {
                Object[] hasNextArgs = CodeWithMeReflection.emptyArgs();
                Method hasNextMethod = CodeWithMeReflection.lookupMethod(-5979105042833378276L, l);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                Object[] nextArgs = CodeWithMeReflection.emptyArgs();
                Method nextMethod = CodeWithMeReflection.lookupMethod(-5979190456491971219L, l);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Element element = (Element) next;
                found = type;
                if (keyMid < 0) {
                    break;
                }
                if (flags == null && !type.isAssignableFrom(element.getClass())) {
                    continue;
                }
                found = type.cast(element);
                break;
            }
            return (Element) found;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    private static boolean isNotEventBuilder(Element element) {
        long l = 12405408668252L;
        String[] flags = AssetContext.controlFlags();
        boolean result = element instanceof EventBuilder;
        if (flags == null) {
            result = !result;
        }
        return result;
    }

    private static boolean isNotEventList(Element element) {
        long l = 135289768401702L;
        String[] flags = AssetContext.controlFlags();
        boolean result = element instanceof EventList;
        if (flags == null) {
            result = !result;
        }
        return result;
    }

    // Finishes decoding a table entry on first use and caches it
    private static String decrypt(int id, int mask, int key) {
        int index = (id ^ key ^ 0xffffdf63) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: seed = 91; break;
                case 1: seed = 55; break;
                case 2: seed = 130; break;
                case 3: seed = 202; break;
                case 4: seed = 122; break;
                case 5: seed = 254; break;
                case 6: seed = 16; break;
                case 7: seed = 188; break;
                case 8: seed = 220; break;
                case 9: seed = 152; break;
                case 10: seed = 62; break;
                case 11: seed = 23; break;
                case 12: seed = 107; break;
                case 13: seed = 244; break;
                case 14: seed = 144; break;
                case 15: seed = 73; break;
                case 16: seed = 233; break;
                case 17: seed = 210; break;
                case 18: seed = 60; break;
                case 19: seed = 160; break;
                case 20: seed = 45; break;
                case 21: seed = 117; break;
                case 22: seed = 153; break;
                case 23: seed = 41; break;
                case 24: seed = 30; break;
                case 25: seed = 251; break;
                case 26: seed = 219; break;
                case 27: seed = 123; break;
                case 28: seed = 111; break;
                case 29: seed = 99; break;
                case 30: seed = 69; break;
                case 31: seed = 226; break;
                case 32: seed = 173; break;
                case 33: seed = 142; break;
                case 34: seed = 35; break;
                case 35: seed = 36; break;
                case 36: seed = 185; break;
                case 37: seed = 218; break;
                case 38: seed = 89; break;
                case 39: seed = 0; break;
                case 40: seed = 68; break;
                case 41: seed = 222; break;
                case 42: seed = 252; break;
                case 43: seed = 247; break;
                case 44: seed = 53; break;
                case 45: seed = 200; break;
                case 46: seed = 183; break;
                case 47: seed = 143; break;
                case 48: seed = 106; break;
                case 49: seed = 213; break;
                case 50: seed = 96; break;
                case 51: seed = 162; break;
                case 52: seed = 232; break;
                case 53: seed = 9; break;
                case 54: seed = 72; break;
                case 55: seed = 212; break;
                case 56: seed = 139; break;
                case 57: seed = 140; break;
                case 58: seed = 240; break;
                case 59: seed = 147; break;
                case 60: seed = 5; break;
                case 61: seed = 193; break;
                case 62: seed = 146; break;
                case 63: seed = 221; break;
                case 64: seed = 86; break;
                case 65: seed = 238; break;
                case 66: seed = 43; break;
                case 67: seed = 114; break;
                case 68: seed = 135; break;
                case 69: seed = 148; break;
                case 70: seed = 94; break;
                case 71: seed = 228; break;
                case 72: seed = 83; break;
                case 73: seed = 79; break;
                case 74: seed = 85; break;
                case 75: seed = 192; break;
                case 76: seed = 237; break;
                case 77: seed = 128; break;
                case 78: seed = 64; break;
                case 79: seed = 47; break;
                case 80: seed = 136; break;
                case 81: seed = 84; break;
                case 82: seed = 100; break;
                case 83: seed = 172; break;
                case 84: seed = 204; break;
                case 85: seed = 197; break;
                case 86: seed = 10; break;
                case 87: seed = 119; break;
                case 88: seed = 66; break;
                case 89: seed = 115; break;
                case 90: seed = 61; break;
                case 91: seed = 236; break;
                case 92: seed = 20; break;
                case 93: seed = 28; break;
                case 94: seed = 229; break;
                case 95: seed = 8; break;
                case 96: seed = 14; break;
                case 97: seed = 149; break;
                case 98: seed = 120; break;
                case 99: seed = 125; break;
                case 100: seed = 32; break;
                case 101: seed = 176; break;
                case 102: seed = 133; break;
                case 103: seed = 98; break;
                case 104: seed = 246; break;
                case 105: seed = 245; break;
                case 106: seed = 81; break;
                case 107: seed = 206; break;
                case 108: seed = 170; break;
                case 109: seed = 155; break;
                case 110: seed = 178; break;
                case 111: seed = 59; break;
                case 112: seed = 225; break;
                case 113: seed = 63; break;
                case 114: seed = 184; break;
                case 115: seed = 216; break;
                case 116: seed = 58; break;
                case 117: seed = 168; break;
                case 118: seed = 44; break;
                case 119: seed = 31; break;
                case 120: seed = 223; break;
                case 121: seed = 105; break;
                case 122: seed = 34; break;
                case 123: seed = 175; break;
                case 124: seed = 127; break;
                case 125: seed = 157; break;
                case 126: seed = 159; break;
                case 127: seed = 25; break;
                case 128: seed = 121; break;
                case 129: seed = 13; break;
                case 130: seed = 54; break;
                case 131: seed = 250; break;
                case 132: seed = 113; break;
                case 133: seed = 1; break;
                case 134: seed = 124; break;
                case 135: seed = 70; break;
                case 136: seed = 118; break;
                case 137: seed = 230; break;
                case 138: seed = 92; break;
                case 139: seed = 194; break;
                case 140: seed = 182; break;
                case 141: seed = 198; break;
                case 142: seed = 126; break;
                case 143: seed = 231; break;
                case 144: seed = 211; break;
                case 145: seed = 17; break;
                case 146: seed = 15; break;
                case 147: seed = 75; break;
                case 148: seed = 80; break;
                case 149: seed = 38; break;
                case 150: seed = 51; break;
                case 151: seed = 134; break;
                case 152: seed = 87; break;
                case 153: seed = 164; break;
                case 154: seed = 187; break;
                case 155: seed = 18; break;
                case 156: seed = 141; break;
                case 157: seed = 217; break;
                case 158: seed = 104; break;
                case 159: seed = 215; break;
                case 160: seed = 154; break;
                case 161: seed = 224; break;
                case 162: seed = 196; break;
                case 163: seed = 227; break;
                case 164: seed = 67; break;
                case 165: seed = 169; break;
                case 166: seed = 22; break;
                case 167: seed = 158; break;
                case 168: seed = 150; break;
                case 169: seed = 112; break;
                case 170: seed = 189; break;
                case 171: seed = 46; break;
                case 172: seed = 52; break;
                case 173: seed = 248; break;
                case 174: seed = 163; break;
                case 175: seed = 214; break;
                case 176: seed = 132; break;
                case 177: seed = 90; break;
                case 178: seed = 156; break;
                case 179: seed = 249; break;
                case 180: seed = 110; break;
                case 181: seed = 109; break;
                case 182: seed = 180; break;
                case 183: seed = 203; break;
                case 184: seed = 27; break;
                case 185: seed = 116; break;
                case 186: seed = 241; break;
                case 187: seed = 191; break;
                case 188: seed = 174; break;
                case 189: seed = 4; break;
                case 190: seed = 255; break;
                case 191: seed = 108; break;
                case 192: seed = 95; break;
                case 193: seed = 151; break;
                case 194: seed = 33; break;
                case 195: seed = 161; break;
                case 196: seed = 21; break;
                case 197: seed = 103; break;
                case 198: seed = 12; break;
                case 199: seed = 78; break;
                case 200: seed = 235; break;
                case 201: seed = 234; break;
                case 202: seed = 165; break;
                case 203: seed = 102; break;
                case 204: seed = 50; break;
                case 205: seed = 88; break;
                case 206: seed = 57; break;
                case 207: seed = 26; break;
                case 208: seed = 138; break;
                case 209: seed = 207; break;
                case 210: seed = 65; break;
                case 211: seed = 242; break;
                case 212: seed = 49; break;
                case 213: seed = 239; break;
                case 214: seed = 37; break;
                case 215: seed = 29; break;
                case 216: seed = 74; break;
                case 217: seed = 137; break;
                case 218: seed = 101; break;
                case 219: seed = 205; break;
                case 220: seed = 24; break;
                case 221: seed = 77; break;
                case 222: seed = 199; break;
                case 223: seed = 56; break;
                case 224: seed = 2; break;
                case 225: seed = 19; break;
                case 226: seed = 145; break;
                case 227: seed = 7; break;
                case 228: seed = 71; break;
                case 229: seed = 208; break;
                case 230: seed = 179; break;
                case 231: seed = 171; break;
                case 232: seed = 181; break;
                case 233: seed = 93; break;
                case 234: seed = 131; break;
                case 235: seed = 190; break;
                case 236: seed = 195; break;
                case 237: seed = 166; break;
                case 238: seed = 76; break;
                case 239: seed = 11; break;
                case 240: seed = 177; break;
                case 241: seed = 243; break;
                case 242: seed = 201; break;
                case 243: seed = 82; break;
                case 244: seed = 97; break;
                case 245: seed = 129; break;
                case 246: seed = 167; break;
                case 247: seed = 39; break;
                case 248: seed = 48; break;
                case 249: seed = 6; break;
                case 250: seed = 42; break;
                case 251: seed = 253; break;
                case 252: seed = 40; break;
                case 253: seed = 3; break;
                case 254: seed = 186; break;
                default: seed = 209; break;
            }
            int mixed = mask ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
