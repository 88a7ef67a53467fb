package com.intellij.ide.licensing.reflect;

import com.intellij.consent.state.ConsentState;
import com.intellij.ide.licensing.ApplicationInfoSource;
import com.intellij.ide.licensing.ComponentItem;
import com.intellij.ide.licensing.EventSinks;
import com.intellij.ide.licensing.PluginNode;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntryCollection {

    @NotNull
    private final ApplicationInfoSource owner;

    @NotNull
    private final Collection<ComponentItem<?>> listeners;

    @Nullable
    private volatile ComponentItem<?> current;

    final Environment2 environment;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the masked string table: two packed sources, each made of length-prefixed pieces.
    static {
        String[] unpacked = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int pieceLength = 3;
        int position = -1;
        int seed = 121;
        boolean lastSource = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + pieceLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 16;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            unpacked[count++] = new String(chars).intern();
            position += pieceLength;
            if (position < packedLength) {
                pieceLength = packed.charAt(position);
                continue;
            }
            if (lastSource) {
                break;
            }
            packed = "";
            packedLength = "".length();
            pieceLength = '\n';
            position = -1;
            seed = 66;
            lastSource = true;
        }
        encodedStrings = unpacked;
        decodedStrings = new String[15];
    }

    EntryCollection(@NotNull Environment2 environment, ApplicationInfoSource component, long keyString) {
        this(environment, checkedComponent(component),
                List.of(new TicketClient(component, (int) ((keyString ^ 0x6dbcc9770ef1L) >>> 32),
                                (short) ((keyString ^ 0x6dbcc9770ef1L) << 32 >>> 48),
                                (int) ((keyString ^ 0x6dbcc9770ef1L) << 48 >>> 48), environment),
                        new RootNode(keyString ^ 0x1e76564b736L, environment, component),
                        new PaidPluginMarker(component, (int) ((keyString ^ 0x4df80b8c16e1L) >>> 32),
                                (short) ((keyString ^ 0x4df80b8c16e1L) << 32 >>> 48),
                                (int) ((keyString ^ 0x4df80b8c16e1L) << 48 >>> 48), environment),
                        new StandardItem(component, keyString ^ 0x4d597a717ec4L)),
                keyString ^ 0x3c11c1df33ddL);
    }

    protected EntryCollection(@NotNull Environment2 environment, @NotNull ApplicationInfoSource component, Collection collection, long keyString) {
        try {
            long infoKey = keyString ^ 0x33d2738fbddcL;
            long firstCheckKey = keyString ^ 0x5637e34a7f03L;
            long secondCheckKey = keyString ^ 0x59289c4a56b0L;
            long listKey = keyString ^ 0x2b5a9c691a4eL;
            if (component == null) {
                validateArgument(1);
            }
            if (collection == null) {
                validateArgument(2);
            }
            this.environment = environment;
            this.owner = component;
            Object info = invoke(component, ReflectionHelper.args(infoKey), ReflectionHelper.method(-7571927275976753780L, keyString));
            boolean supported = (Boolean) invoke(info, ReflectionHelper.args(firstCheckKey), ReflectionHelper.method(-7698530083828284058L, keyString));
            if (!supported) {
                Object stream = invoke(collection, ReflectionHelper.noArgs(), ReflectionHelper.method(-7698431473021383188L, keyString));
                Object filtered = invoke(stream, ReflectionHelper.args((Predicate<ComponentItem>) EntryCollection::isNotTicketClient), ReflectionHelper.method(-7698387306857611414L, keyString));
                collection = (List) invoke(filtered, ReflectionHelper.noArgs(), ReflectionHelper.method(-7698897693506377998L, keyString));
            }
            info = invoke(component, ReflectionHelper.args(infoKey), ReflectionHelper.method(-7571927275976753780L, keyString));
            supported = (Boolean) invoke(info, ReflectionHelper.args(secondCheckKey), ReflectionHelper.method(-7698774262497480703L, keyString));
            if (!supported) {
                Object stream = invoke(collection, ReflectionHelper.noArgs(), ReflectionHelper.method(-7698431473021383188L, keyString));
                Object filtered = invoke(stream, ReflectionHelper.args((Predicate<ComponentItem>) EntryCollection::isNotRootNode), ReflectionHelper.method(-7698387306857611414L, keyString));
                collection = (List) invoke(filtered, ReflectionHelper.noArgs(), ReflectionHelper.method(-7698897693506377998L, keyString));
            }
            Object currentInfo = invoke(component, ReflectionHelper.args(infoKey), ReflectionHelper.method(-7571927275976753780L, keyString));
            boolean overridden = (Boolean) invoke(null, ReflectionHelper.args(currentInfo, listKey), ReflectionHelper.method(-7698731808025081971L, keyString));
            this.listeners = overridden
                    ? (List) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-7582171816687294837L, keyString))
                    : collection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public PluginNode findOwnerItem(int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long nodeKey = key ^ 0x23a7e9f870fL;
            Object source = ReflectionHelper.field(-5765801034875396246L, key).get(this);
            PluginNode pluginNode = (PluginNode) invoke(source, ReflectionHelper.args(nodeKey), ReflectionHelper.method(-6037025089382234273L, key));
            if (pluginNode == null) {
                invoke(null, ReflectionHelper.args(3), ReflectionHelper.method(-5765422270932878191L, key));
            }
            return pluginNode;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public String getName(long key) {
        try {
            long nodeKey = key ^ 0x2449c4d9bda2L;
            int high = (int) (nodeKey >>> 32);
            int middle = (int) (nodeKey << 32 >>> 48);
            int low = (int) (nodeKey << 48 >>> 48);
            long nameKey = key ^ 0x7f05edb16259L;
            Object pluginNode = invoke(this, ReflectionHelper.args(high, (short) middle, low), ReflectionHelper.method(1265768655116785670L, key));
            String string = (String) invoke(pluginNode, ReflectionHelper.args(nameKey), ReflectionHelper.method(1266023388663611242L, key));
            if (string == null) {
                invoke(null, ReflectionHelper.args(4), ReflectionHelper.method(1323845760368951603L, key));
            }
            return string;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public String getTitle() {
        try {
            long key = 5992632760930L;
            long nodeKey = key ^ 0x399f96ee97d4L;
            int high = (int) (nodeKey >>> 32);
            int middle = (int) (nodeKey << 32 >>> 48);
            int low = (int) (nodeKey << 48 >>> 48);
            long titleKey = key ^ 0x301ee4e86631L;
            Object pluginNode = invoke(this, ReflectionHelper.args(high, (short) middle, low), ReflectionHelper.method(4316405800852025968L, key));
            String string = (String) invoke(pluginNode, ReflectionHelper.args(titleKey), ReflectionHelper.method(4318933183806347486L, key));
            if (string == null) {
                invoke(null, ReflectionHelper.args(5), ReflectionHelper.method(4046804644755008325L, key));
            }
            return string;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Date getTimestamp(long key) {
        try {
            long nodeKey = key ^ 0x3db80f4c32c7L;
            int high = (int) (nodeKey >>> 32);
            int middle = (int) (nodeKey << 32 >>> 48);
            int low = (int) (nodeKey << 48 >>> 48);
            long dateKey = key ^ 0x1dc45647cf25L;
            Object pluginNode = invoke(this, ReflectionHelper.args(high, (short) middle, low), ReflectionHelper.method(3637064998162092984L, key));
            Date date = (Date) invoke(pluginNode, ReflectionHelper.args(dateKey), ReflectionHelper.method(3591189920245215503L, key));
            if (date == null) {
                invoke(null, ReflectionHelper.args(6), ReflectionHelper.method(3574244040086250230L, key));
            }
            return date;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public ApplicationInfoSource getComponent(int high, short middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            ApplicationInfoSource applicationInfoSource = (ApplicationInfoSource) ReflectionHelper.field(241964851082998730L, key).get(this);
            if (applicationInfoSource == null) {
                invoke(null, ReflectionHelper.args(7), ReflectionHelper.method(242483804963983409L, key));
            }
            return applicationInfoSource;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public ConsentState findParentItem(long key) {
        try {
            long currentKey = key ^ 0x7f6832d932c2L;
            ComponentItem item = (ComponentItem) invoke(this, ReflectionHelper.args(currentKey), ReflectionHelper.method(-7607666865352057708L, key));
            if (item == null) {
                return null;
            }
            return (ConsentState) invoke(item, ReflectionHelper.noArgs(), ReflectionHelper.method(-7619049988853050758L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public ComponentItem getCurrent(long key) {
        try {
            return (ComponentItem) ReflectionHelper.field(-6393088050984056422L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Replaces the current item, optionally notifying a new event sink, and releases the previous item.
    public void setCurrent(@Nullable ComponentItem componentItem, boolean notify, long key) {
        try {
            long sinkKey = key ^ 0x41e5dc7cffb7L;
            long handlerKey = key ^ 0x6d3a47c9e3L;
            int handlerHigh = (int) (handlerKey >>> 32);
            int handlerMiddle = (int) (handlerKey << 32 >>> 48);
            int handlerLow = (int) (handlerKey << 48 >>> 48);
            long componentKey = key ^ 0x1dd6697551abL;
            int componentHigh = (int) (componentKey >>> 32);
            int componentMiddle = (int) (componentKey << 32 >>> 48);
            int componentLow = (int) (componentKey << 48 >>> 48);
            long errorKey = key ^ 0x30bb912da2dbL;
            long baseKey = key ^ 0x2249b95c2d49L;
            long releaseKey = key ^ 0x31dc4cb08b5fL;
            long disposeKey = key ^ 0x31dc4cb08b5fL;
            ComponentItem source = (ComponentItem) ReflectionHelper.field(-119771584066596725L, key).get(this);
            ReflectionHelper.field(-119771584066596725L, key).set(this, componentItem);
            if (notify && componentItem instanceof EventSinks) {
                ConsentState state = (ConsentState) invoke(componentItem, ReflectionHelper.noArgs(), ReflectionHelper.method(-175498385385965143L, key));
                try {
                    EventSinks sinks = (EventSinks) componentItem;
                    invoke(sinks, ReflectionHelper.args(sinkKey, state), ReflectionHelper.method(-119751406659755260L, key));
                } catch (Descriptor a) {
                    Logger logger = (Logger) ReflectionHelper.field(-177348954419121266L, key).get(null);
                    String message = a.getMessage() == null
                            ? decodeString(1155250980 - 30783, 1155250980 - (char) -28066, (int) key)
                            : a.getMessage();
                    logger.error(decodeString(1155250980 - 30784, 1155250980 - (char) -23051, (int) key) + message, a);
                    Object outer = ReflectionHelper.field(-119695512637058396L, key).get(this);
                    Object handler = invoke(outer, ReflectionHelper.args(handlerHigh, (short) handlerMiddle, handlerLow), ReflectionHelper.method(-178237777542907787L, key));
                    Object component = invoke(this, ReflectionHelper.args(componentHigh, (short) componentMiddle, componentLow), ReflectionHelper.method(-172877874890296305L, key));
                    invoke(handler, ReflectionHelper.args(component, a, errorKey), ReflectionHelper.method(-121278628472380387L, key));
                }
            }
            if (source == componentItem) {
                return;
            }
            if (source instanceof BaseTicketClient) {
                BaseTicketClient client = (BaseTicketClient) source;
                invoke(client, ReflectionHelper.args(baseKey), ReflectionHelper.method(-126535061724818929L, key));
                return;
            }
            if (source instanceof PaidPluginMarker) {
                PaidPluginMarker marker = (PaidPluginMarker) source;
                invoke(marker, ReflectionHelper.args(releaseKey, null), ReflectionHelper.method(-168999849652481770L, key));
                return;
            }
            if (source instanceof RootNode) {
                RootNode rootNode = (RootNode) source;
                invoke(rootNode, ReflectionHelper.args(disposeKey, null), ReflectionHelper.method(-163279863233964804L, key));
                return;
            }
            if (source instanceof StandardItem) {
                StandardItem standardItem = (StandardItem) source;
                invoke(standardItem, ReflectionHelper.args(disposeKey, null), ReflectionHelper.method(-163279863233964804L, key));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public Collection getListeners(long key) {
        try {
            Collection collection = (Collection) ReflectionHelper.field(-5672778793025040803L, key).get(this);
            if (collection == null) {
                invoke(null, ReflectionHelper.args(8), ReflectionHelper.method(-5673662934609075665L, key));
            }
            return collection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public ComponentItem findItemByType(long key, Class type) {
        try {
            long listKey = key ^ 0x289baa560e16L;
            Object items = invoke(this, ReflectionHelper.args(listKey), ReflectionHelper.method(-4859742640058568525L, key));
            Iterator iterator = (Iterator) invoke(items, ReflectionHelper.noArgs(), ReflectionHelper.method(-4855916465508679738L, key));
            while ((Boolean) invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(-4866960717709918986L, key))) {
                ComponentItem entry = (ComponentItem) invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(-4866874192232257550L, key));
                if (type.isAssignableFrom(entry.getClass())) {
                    return (ComponentItem) type.cast(entry);
                }
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static boolean isNotRootNode(ComponentItem componentItem) {
        return !(componentItem instanceof RootNode);
    }

    private static boolean isNotTicketClient(ComponentItem componentItem) {
        return !(componentItem instanceof TicketClient);
    }

    // Runs the null check that has to happen before the delegating constructor builds its items.
    private static ApplicationInfoSource checkedComponent(ApplicationInfoSource component) {
        if (component == null) {
            validateArgument(0);
        }
        return component;
    }

    // Reports a null argument (ids 0-2) or a null return value (ids 3-8).
    private static void validateArgument(int i) {
        long key = 129755138280478L;
        String s;
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                s = decodeString(118749420 - (char) -31225, -118749420 - -(char) -15681, (int) key);
                break;
            default:
                s = decodeString(118749420 - (char) -31224, -118749420 - -(char) -13116, (int) key);
                break;
        }
        int size;
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                size = 2;
                break;
            default:
                size = 3;
                break;
        }
        Object[] arguments = new Object[size];
        switch (i) {
            case 2:
                arguments[0] = decodeString(118749420 - (char) -31223, 118749420 - 31954, (int) key);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                arguments[0] = decodeString(118749420 - (char) -31220, -118749420 - -(char) -28776, (int) key);
                break;
            default:
                arguments[0] = decodeString(118749420 - (char) -31222, 118749420 - (char) -28575, (int) key);
                break;
        }
        switch (i) {
            case 3:
                arguments[1] = decodeString(118749420 - (char) -31234, 118749420 - (char) -7807, (int) key);
                break;
            case 4:
                arguments[1] = decodeString(118749420 - (char) -31235, -118749420 - -31564, (int) key);
                break;
            case 5:
                arguments[1] = decodeString(118749420 - (char) -31232, 118749420 - (char) -30052, (int) key);
                break;
            case 6:
                arguments[1] = decodeString(118749420 - (char) -31233, 118749420 - (char) -32618, (int) key);
                break;
            case 7:
                arguments[1] = decodeString(118749420 - (char) -31230, 118749420 - (char) -2151, (int) key);
                break;
            case 8:
                arguments[1] = decodeString(118749420 - (char) -31231, -118749420 - -(char) -8980, (int) key);
                break;
            default:
                arguments[1] = decodeString(118749420 - (char) -31221, 118749420 - (char) -6972, (int) key);
                break;
        }
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                arguments[2] = decodeString(118749420 - (char) -31228, -118749420 - -(char) -32606, (int) key);
                break;
        }
        String msg = String.format(s, arguments);
        RuntimeException illegalArgumentException;
        switch (i) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                illegalArgumentException = new IllegalStateException(msg);
                break;
            default:
                illegalArgumentException = new IllegalArgumentException(msg);
                break;
        }
        throw illegalArgumentException;
    }

    // Calls a reflectively resolved method and rethrows what the target itself threw.
    private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decodeString(int slot, int mask, int salt) {
        int i = (slot ^ salt ^ 0xffffbef8) & 0xffff;
        if (decodedStrings[i] == null) {
            char[] chars = encodedStrings[i].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 173; break;
                case 1: base = 176; break;
                case 2: base = 232; break;
                case 3: base = 82; break;
                case 4: base = 59; break;
                case 5: base = 81; break;
                case 6: base = 245; break;
                case 7: base = 77; break;
                case 8: base = 36; break;
                case 9: base = 241; break;
                case 10: base = 137; break;
                case 11: base = 235; break;
                case 12: base = 73; break;
                case 13: base = 22; break;
                case 14: base = 166; break;
                case 15: base = 72; break;
                case 16: base = 116; break;
                case 17: base = 177; break;
                case 18: base = 48; break;
                case 19: base = 210; break;
                case 20: base = 14; break;
                case 21: base = 6; break;
                case 22: base = 54; break;
                case 23: base = 43; break;
                case 24: base = 181; break;
                case 25: base = 53; break;
                case 26: base = 253; break;
                case 27: base = 179; break;
                case 28: base = 47; break;
                case 29: base = 76; break;
                case 30: base = 217; break;
                case 31: base = 98; break;
                case 32: base = 201; break;
                case 33: base = 149; break;
                case 34: base = 146; break;
                case 35: base = 186; break;
                case 36: base = 122; break;
                case 37: base = 190; break;
                case 38: base = 16; break;
                case 39: base = 238; break;
                case 40: base = 34; break;
                case 41: base = 180; break;
                case 42: base = 209; break;
                case 43: base = 226; break;
                case 44: base = 145; break;
                case 45: base = 109; break;
                case 46: base = 139; break;
                case 47: base = 71; break;
                case 48: base = 17; break;
                case 49: base = 105; break;
                case 50: base = 195; break;
                case 51: base = 157; break;
                case 52: base = 246; break;
                case 53: base = 15; break;
                case 54: base = 148; break;
                case 55: base = 255; break;
                case 56: base = 68; break;
                case 57: base = 143; break;
                case 58: base = 29; break;
                case 59: base = 85; break;
                case 60: base = 26; break;
                case 61: base = 131; break;
                case 62: base = 19; break;
                case 63: base = 242; break;
                case 64: base = 30; break;
                case 65: base = 114; break;
                case 66: base = 212; break;
                case 67: base = 206; break;
                case 68: base = 12; break;
                case 69: base = 188; break;
                case 70: base = 84; break;
                case 71: base = 183; break;
                case 72: base = 189; break;
                case 73: base = 89; break;
                case 74: base = 66; break;
                case 75: base = 135; break;
                case 76: base = 24; break;
                case 77: base = 115; break;
                case 78: base = 150; break;
                case 79: base = 198; break;
                case 80: base = 70; break;
                case 81: base = 95; break;
                case 82: base = 32; break;
                case 83: base = 228; break;
                case 84: base = 110; break;
                case 85: base = 184; break;
                case 86: base = 92; break;
                case 87: base = 3; break;
                case 88: base = 168; break;
                case 89: base = 224; break;
                case 90: base = 79; break;
                case 91: base = 107; break;
                case 92: base = 56; break;
                case 93: base = 11; break;
                case 94: base = 133; break;
                case 95: base = 35; break;
                case 96: base = 33; break;
                case 97: base = 125; break;
                case 98: base = 175; break;
                case 99: base = 113; break;
                case 100: base = 9; break;
                case 101: base = 249; break;
                case 102: base = 94; break;
                case 103: base = 42; break;
                case 104: base = 118; break;
                case 105: base = 93; break;
                case 106: base = 199; break;
                case 107: base = 39; break;
                case 108: base = 83; break;
                case 109: base = 154; break;
                case 110: base = 203; break;
                case 111: base = 74; break;
                case 112: base = 211; break;
                case 113: base = 18; break;
                case 114: base = 227; break;
                case 115: base = 231; break;
                case 116: base = 229; break;
                case 117: base = 215; break;
                case 118: base = 220; break;
                case 119: base = 80; break;
                case 120: base = 208; break;
                case 121: base = 121; break;
                case 122: base = 2; break;
                case 123: base = 162; break;
                case 124: base = 244; break;
                case 125: base = 240; break;
                case 126: base = 156; break;
                case 127: base = 197; break;
                case 128: base = 106; break;
                case 129: base = 69; break;
                case 130: base = 159; break;
                case 131: base = 225; break;
                case 132: base = 124; break;
                case 133: base = 243; break;
                case 134: base = 64; break;
                case 135: base = 196; break;
                case 136: base = 134; break;
                case 137: base = 75; break;
                case 138: base = 97; break;
                case 139: base = 254; break;
                case 140: base = 165; break;
                case 141: base = 200; break;
                case 142: base = 91; break;
                case 143: base = 218; break;
                case 144: base = 108; break;
                case 145: base = 194; break;
                case 146: base = 44; break;
                case 147: base = 172; break;
                case 148: base = 4; break;
                case 149: base = 96; break;
                case 150: base = 213; break;
                case 151: base = 142; break;
                case 152: base = 63; break;
                case 153: base = 78; break;
                case 154: base = 104; break;
                case 155: base = 13; break;
                case 156: base = 57; break;
                case 157: base = 100; break;
                case 158: base = 237; break;
                case 159: base = 248; break;
                case 160: base = 123; break;
                case 161: base = 153; break;
                case 162: base = 230; break;
                case 163: base = 132; break;
                case 164: base = 140; break;
                case 165: base = 112; break;
                case 166: base = 86; break;
                case 167: base = 167; break;
                case 168: base = 204; break;
                case 169: base = 55; break;
                case 170: base = 49; break;
                case 171: base = 192; break;
                case 172: base = 174; break;
                case 173: base = 129; break;
                case 174: base = 5; break;
                case 175: base = 216; break;
                case 176: base = 61; break;
                case 177: base = 119; break;
                case 178: base = 138; break;
                case 179: base = 251; break;
                case 180: base = 117; break;
                case 181: base = 46; break;
                case 182: base = 62; break;
                case 183: base = 0; break;
                case 184: base = 127; break;
                case 185: base = 152; break;
                case 186: base = 20; break;
                case 187: base = 23; break;
                case 188: base = 178; break;
                case 189: base = 7; break;
                case 190: base = 170; break;
                case 191: base = 38; break;
                case 192: base = 158; break;
                case 193: base = 87; break;
                case 194: base = 130; break;
                case 195: base = 90; break;
                case 196: base = 141; break;
                case 197: base = 120; break;
                case 198: base = 37; break;
                case 199: base = 164; break;
                case 200: base = 236; break;
                case 201: base = 41; break;
                case 202: base = 169; break;
                case 203: base = 222; break;
                case 204: base = 187; break;
                case 205: base = 102; break;
                case 206: base = 101; break;
                case 207: base = 60; break;
                case 208: base = 223; break;
                case 209: base = 65; break;
                case 210: base = 185; break;
                case 211: base = 40; break;
                case 212: base = 233; break;
                case 213: base = 239; break;
                case 214: base = 8; break;
                case 215: base = 50; break;
                case 216: base = 10; break;
                case 217: base = 221; break;
                case 218: base = 182; break;
                case 219: base = 155; break;
                case 220: base = 151; break;
                case 221: base = 193; break;
                case 222: base = 99; break;
                case 223: base = 252; break;
                case 224: base = 214; break;
                case 225: base = 202; break;
                case 226: base = 126; break;
                case 227: base = 25; break;
                case 228: base = 163; break;
                case 229: base = 103; break;
                case 230: base = 147; break;
                case 231: base = 111; break;
                case 232: base = 21; break;
                case 233: base = 161; break;
                case 234: base = 207; break;
                case 235: base = 88; break;
                case 236: base = 45; break;
                case 237: base = 234; break;
                case 238: base = 191; break;
                case 239: base = 31; break;
                case 240: base = 58; break;
                case 241: base = 219; break;
                case 242: base = 144; break;
                case 243: base = 27; break;
                case 244: base = 160; break;
                case 245: base = 28; break;
                case 246: base = 171; break;
                case 247: base = 128; break;
                case 248: base = 250; break;
                case 249: base = 205; break;
                case 250: base = 52; break;
                case 251: base = 1; break;
                case 252: base = 67; break;
                case 253: base = 136; break;
                case 254: base = 247; break;
                default: base = 51; break;
            }
            int combined = mask ^ salt;
            int evenMask = (combined & 0xff) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((combined & 0xffff) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
                }
            }
            decodedStrings[i] = new String(chars).intern();
        }
        return decodedStrings[i];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable0) throws T {
        throw (T) throwable0;
    }
}
