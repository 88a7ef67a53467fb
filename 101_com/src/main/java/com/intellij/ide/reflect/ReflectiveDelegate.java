package com.intellij.ide.reflect;

import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.action.dialog.AiTermsAcceptable;
import com.intellij.ide.action.dialog.BannerModel;
import com.intellij.ide.action.dialog.ConfigModel;
import com.intellij.ide.action.dialog.Evaluable;
import com.intellij.ide.action.dialog.LicenseDialog;
import com.intellij.ide.action.dialog.LicenseModel;
import com.intellij.ide.action.dialog.Navigator;
import com.intellij.ide.action.dialog.NotificationSettings;
import com.intellij.ide.action.dialog.PluginLeafNode;
import com.intellij.ide.action.dialog.model.ProfileModel;
import com.intellij.ide.action.dialog.model.SettingsModel;
import com.intellij.ide.action.dialog.StepModel;
import com.intellij.ide.action.dialog.StringTable;
import com.intellij.ide.action.dialog.Subscription;
import com.intellij.ide.action.dialog.model.ToggleModel;
import com.intellij.ide.eventlog.EventContext;
import com.intellij.ide.eventlog.EventGroup;
import com.intellij.ide.licensing.ReflectionHelper;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards model calls to targets that are resolved through {@link ReflectionHelper}.
 */
public abstract class ReflectiveDelegate<M extends BannerModel> implements BannerModel {

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the string table that decodeString reads from.
    static {
        String[] input = new String[4];
        int next = 0;
        setState(0);
        String black = "";
        int len = black.length();
        char seed = '*';
        int pos = -1;
        decode:
        while (true) {
            int start = 42;
            pos += 1;
            String obtainUnk = black.substring(pos, pos + seed);
            int action = -1;
            while (true) {
                char[] representation = obtainUnk.toCharArray();
                int iterator = 0;
                // each char is XORed with the key and a mask that repeats every 7 chars
                do {
                    representation[iterator] ^= start ^ switch (iterator % 7) {
                        case 0 -> 0x60;
                        case 1 -> 0x67;
                        case 2 -> 0x54;
                        case 3 -> 0x20;
                        case 4 -> 0x2a;
                        case 5 -> 0x52;
                        default -> 0xc;
                    };
                    iterator += 1;
                } while (iterator < representation.length);
                String handleNotation = (new String(representation)).intern();
                switch (action) {
                    case 0 -> {
                        input[next++] = handleNotation;
                        pos += seed;
                        if (pos < len) {
                            seed = black.charAt(pos);
                        } else {
                            encodedStrings = input;
                            decodedStrings = new String[4];
                            break decode;
                        }
                    }
                    default -> {
                        input[next++] = handleNotation;
                        pos += seed;
                        if (pos < len) {
                            seed = black.charAt(pos);
                            continue decode;
                        }
                        black = "";
                        len = black.length();
                        seed = '\t';
                        pos = -1;
                    }
                }
                start = 63;
                pos += 1;
                obtainUnk = black.substring(pos, pos + seed);
                action = 0;
            }
        }
    }

    protected final M delegate;

    protected ReflectiveDelegate(M delegate) {
        this.delegate = delegate;
    }

    public BannerModel readField(long driver) {
        try {
            return (BannerModel) ReflectionHelper.findField(2495196573325808463L, driver).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    protected ActionEvent currentActionEvent(long caller) {
        int marker = computeFlag();
        AWTEvent sink = EventQueue.getCurrentEvent();
        ActionEvent skip;
        if (marker != 0) {
            if (sink instanceof ActionEvent) {
                skip = (ActionEvent) sink;
            } else {
                skip = null;
            }
        } else {
            skip = (ActionEvent) sink;
        }
        return skip;
    }

    @Override
    @NotNull
    public ActionRegistry invokeMethod(short offset, int symbol, short seed) {
        try {
            long mapVal = (((long) offset) << 48) | (((long) symbol) << 32) >>> 16 | (((long) seed) << 48) >>> 48;
            long minVal = mapVal ^ 0L;
            int segSkip = (int) (minVal >>> 48);
            int revHint = (int) ((minVal << 16) >>> 32);
            int partOne = (int) ((minVal << 48) >>> 48);
            Object target = ReflectionHelper.findField(6068537199189108184L, mapVal).get(this);
            Object[] args = ReflectionHelper.arguments((short) segSkip, revHint, (short) partOne);
            Method method = ReflectionHelper.findMethod(6089681209677580180L, mapVal);
            ActionRegistry mapDatum;
            try {
                mapDatum = (ActionRegistry) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed > 0 && mapDatum == null) {
                Object[] reportArgs = ReflectionHelper.arguments(0);
                Method report = ReflectionHelper.findMethod(6167636029484290465L, mapVal);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return mapDatum;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    protected EventGroup selectInstance(long standard) {
        try {
            long smReveal = standard ^ 0x45115eda38b3L;
            int actualList = (int) (smReveal >>> 48);
            int nodeLinking = (int) ((smReveal << 16) >>> 32);
            int detachSmSwap = (int) ((smReveal << 48) >>> 48);
            int[] fnUtils = (int[]) ReflectionHelper.findField(7864225231800203825L, standard).get(null);
            Object[] args = ReflectionHelper.arguments((short) actualList, nodeLinking, (short) detachSmSwap);
            Method method = ReflectionHelper.findMethod(7864157503678685792L, standard);
            ActionRegistry applied;
            try {
                applied = (ActionRegistry) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            EventGroup spareRelease = switch (fnUtils[applied.ordinal()]) {
                case 1 -> (EventGroup) ReflectionHelper.findField(7781035827345596144L, standard).get(null);
                case 2 -> (EventGroup) ReflectionHelper.findField(7685931335353608916L, standard).get(null);
                default -> throw new MatchException(null, null);
            };
            if (standard >= 0L && spareRelease == null) {
                Object[] reportArgs = ReflectionHelper.arguments(1);
                Method report = ReflectionHelper.findMethod(7864583866946021650L, standard);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return spareRelease;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public EventContext lookupStatic(long key) {
        try {
            Object[] args = ReflectionHelper.arguments(key ^ 0x4214f0e7c111L,
                    ReflectionHelper.findField(-8051922926906449490L, key).get(this));
            Method method = ReflectionHelper.findMethod(-8054032324081325547L, key);
            try {
                return (EventContext) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    protected static EventContext resolveTarget(@Nullable long newFac, @Nullable BannerModel modelMirror) {
        try {
            long onChange = newFac ^ 0x244628338cb0L;
            long signal = newFac ^ 0L;
            int layer = getState();
            boolean isStatus = modelMirror instanceof SettingsModel;
            if (layer == 0) {
                if (isStatus) {
                    return (EventContext) ReflectionHelper.findField(5836083935369374997L, newFac).get(null);
                }
                isStatus = modelMirror instanceof LicenseDialog;
            }
            if (newFac > 0L && layer == 0) {
                if (isStatus) {
                    return (EventContext) ReflectionHelper.findField(6311332972267663081L, newFac).get(null);
                }
                isStatus = modelMirror instanceof LicenseModel;
            }
            if (newFac >= 0L && layer == 0) {
                if (isStatus) {
                    return (EventContext) ReflectionHelper.findField(6311447973046264734L, newFac).get(null);
                }
                isStatus = modelMirror instanceof StepModel;
            }
            if (newFac >= 0L && layer == 0) {
                if (isStatus) {
                    return (EventContext) ReflectionHelper.findField(6311447973046264734L, newFac).get(null);
                }
                isStatus = modelMirror instanceof AiTermsAcceptable;
            }
            if (newFac > 0L && layer == 0) {
                if (isStatus) {
                    return (EventContext) ReflectionHelper.findField(5835876780398055555L, newFac).get(null);
                }
                isStatus = modelMirror instanceof ProfileModel;
            }
            if (newFac > 0L && layer == 0) {
                if (isStatus) {
                    return (EventContext) ReflectionHelper.findField(6311236801081718739L, newFac).get(null);
                }
                isStatus = modelMirror instanceof ConfigModel;
            }
            if (newFac > 0L && layer == 0) {
                if (isStatus) {
                    return (EventContext) ReflectionHelper.findField(5835963648950551096L, newFac).get(null);
                }
                isStatus = modelMirror instanceof NotificationSettings;
            }
            if (newFac > 0L && layer == 0) {
                if (isStatus) {
                    return (EventContext) ReflectionHelper.findField(6210227084829339055L, newFac).get(null);
                }
                isStatus = modelMirror instanceof ToggleModel;
            }
            if (newFac > 0L && layer == 0) {
                if (isStatus) {
                    return (EventContext) ReflectionHelper.findField(6210227084829339055L, newFac).get(null);
                }
                isStatus = modelMirror instanceof Evaluable;
            }
            if (newFac >= 0L && layer == 0) {
                if (isStatus) {
                    Object[] args = ReflectionHelper.arguments(
                            ReflectionHelper.findField(6281497194901998395L, newFac).get(null), onChange);
                    Method method = ReflectionHelper.findMethod(6287748251660777372L, newFac);
                    Object mod;
                    try {
                        mod = method.invoke(modelMirror, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] wrapArgs = ReflectionHelper.arguments(signal, (BannerModel) mod);
                    Method wrap = ReflectionHelper.findMethod(5848793078377851652L, newFac);
                    try {
                        return (EventContext) wrap.invoke(null, wrapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                isStatus = modelMirror instanceof Navigator;
            }
            if (layer == 0) {
                if (isStatus) {
                    Object[] args = ReflectionHelper.arguments(
                            ReflectionHelper.findField(6255591597390394865L, newFac).get(null), onChange);
                    Method method = ReflectionHelper.findMethod(6287748251660777372L, newFac);
                    Object sm;
                    try {
                        sm = method.invoke(modelMirror, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] wrapArgs = ReflectionHelper.arguments(signal, (BannerModel) sm);
                    Method wrap = ReflectionHelper.findMethod(5848793078377851652L, newFac);
                    try {
                        return (EventContext) wrap.invoke(null, wrapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (newFac <= 0L) {
                    return (EventContext) (Object) modelMirror;
                }
                isStatus = modelMirror instanceof PluginLeafNode;
            }
            if (!isStatus) {
                return null;
            }
            Object[] args = ReflectionHelper.arguments(
                    ReflectionHelper.findField(6283565584786764587L, newFac).get(null), onChange);
            Method method = ReflectionHelper.findMethod(6287748251660777372L, newFac);
            Object smRebind;
            try {
                smRebind = method.invoke(modelMirror, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionHelper.arguments(signal, (BannerModel) smRebind);
            Method wrap = ReflectionHelper.findMethod(5848793078377851652L, newFac);
            try {
                return (EventContext) wrap.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void writeValue(StringTable table, Object object, long fnTap) {
        try {
            long tap = fnTap ^ 0L;
            Object target = ReflectionHelper.findField(7368167414472382383L, fnTap).get(this);
            Object[] args = ReflectionHelper.arguments(table, object, tap);
            Method method = ReflectionHelper.findMethod(6941996691034546538L, fnTap);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Object readValue(StringTable table, long fnTap) {
        try {
            long tap = fnTap ^ 0L;
            Object target = ReflectionHelper.findField(-2458766863321093105L, fnTap).get(this);
            Object[] args = ReflectionHelper.arguments(table, tap);
            Method method = ReflectionHelper.findMethod(-2597813929402860756L, fnTap);
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Subscription createNode(long origin, StringTable table, StringTable normalTable, Function element) {
        try {
            long tap = origin ^ 0L;
            Object target = ReflectionHelper.findField(3723590855566180931L, origin).get(this);
            Object[] args = ReflectionHelper.arguments(tap, table, normalTable, element);
            Method method = ReflectionHelper.findMethod(3606152247403197250L, origin);
            try {
                return (Subscription) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Subscription createBinding(StringTable headTable, short skipConfig, int skelOrientation, StringTable nillTable, short segState, StringTable reflexTable, BiFunction element) {
        try {
            long skewLinking = (((long) skipConfig) << 48) | (((long) skelOrientation) << 32) >>> 16 | (((long) segState) << 48) >>> 48;
            long mapMirror = skewLinking ^ 0L;
            int redMd = (int) (mapMirror >>> 48);
            int noMap = (int) ((mapMirror << 16) >>> 32);
            int ownerSeg = (int) ((mapMirror << 48) >>> 48);
            Object target = ReflectionHelper.findField(-6796504979638595518L, skewLinking).get(this);
            Object[] args = ReflectionHelper.arguments(headTable, (short) redMd, noMap, nillTable, (short) ownerSeg, reflexTable, element);
            Method method = ReflectionHelper.findMethod(-6914484155526191859L, skewLinking);
            try {
                return (Subscription) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Subscription createHandler(short newSa, StringTable sink, Consumer richLink, int fnMap, short cacheVal) {
        try {
            long sendVal = (((long) newSa) << 48) | (((long) fnMap) << 32) >>> 16 | (((long) cacheVal) << 48) >>> 48;
            long baseVal = sendVal ^ 0L;
            int orderHint = (int) (baseVal >>> 48);
            int mapNetwork = (int) ((baseVal << 16) >>> 32);
            int mapFinder = (int) ((baseVal << 48) >>> 48);
            Object target = ReflectionHelper.findField(5974868343798637317L, sendVal).get(this);
            Object[] args = ReflectionHelper.arguments((short) orderHint, sink, richLink, mapNetwork, (short) mapFinder);
            Method method = ReflectionHelper.findMethod(6124168149584549069L, sendVal);
            try {
                return (Subscription) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Subscription createTransform(short seg, int segBridge, StringTable business, StringTable checkTable, short reply, Consumer element) {
        try {
            long searcher = (((long) seg) << 48) | (((long) segBridge) << 32) >>> 16 | (((long) reply) << 48) >>> 48;
            long mapMethod = searcher ^ 0L;
            int leadMap = (int) (mapMethod >>> 48);
            int delReflux = (int) ((mapMethod << 16) >>> 32);
            int misIndex = (int) ((mapMethod << 48) >>> 48);
            Object target = ReflectionHelper.findField(743846432047987645L, searcher).get(this);
            Object[] args = ReflectionHelper.arguments((short) leadMap, delReflux, business, checkTable, (short) misIndex, element);
            Method method = ReflectionHelper.findMethod(879865590009331594L, searcher);
            try {
                return (Subscription) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws an IllegalStateException whose message is built from the decoded string table.
    private static void fail(int indexMarker) {
        long count = 10305110882015L;
        int hint = getState();
        String ach = decodeString(-1484367750 - -(char) -30786, 1484367750 - (char) -27596, (int) count);
        Object[] delList = new Object[2];
        delList[0] = decodeString(-1484367750 - -(char) -30785, 1484367750 - 31463, (int) count);
        if (hint == 0) {
            if (indexMarker == 1) {
                delList[1] = decodeString(-1484367750 - -(char) -30783, -1484367750 - -26016, (int) count);
            } else {
                delList[1] = decodeString(-1484367750 - -(char) -30784, -1484367750 - -10352, (int) count);
            }
        }
        throw new IllegalStateException(String.format(ach, delList));
    }

    public static void setState(int key) {
        ironKey = key;
    }

    public static int getState() {
        return ironKey;
    }

    public static int computeFlag() {
        int signal = getState();
        int offsetFlag = signal == 0 ? 87 : 0;
        return offsetFlag;
    }

    private static int ironKey;

    // Lazily decodes and caches one entry of the string table.
    private static String decodeString(int index, int delBag, int obtainMarker) {
        int index2 = (index ^ obtainMarker ^ 0xffffd6e7) & 0xffff;
        if (decodedStrings[index2] == null) {
            char[] dataOptions = encodedStrings[index2].toCharArray();
            int exploreCa = switch (dataOptions[0] & 255) {
                case 0 -> 18;
                case 1 -> 24;
                case 2 -> 73;
                case 3 -> 211;
                case 4 -> 166;
                case 5 -> 205;
                case 6 -> 12;
                case 7 -> 94;
                case 8 -> 143;
                case 9 -> 121;
                case 10 -> 13;
                case 11 -> 104;
                case 12 -> 222;
                case 13 -> 231;
                case 14 -> 239;
                case 15 -> 212;
                case 16 -> 133;
                case 17 -> 223;
                case 18 -> 215;
                case 19 -> 32;
                case 20 -> 136;
                case 21 -> 189;
                case 22 -> 105;
                case 23 -> 190;
                case 24 -> 161;
                case 25 -> 48;
                case 26 -> 153;
                case 27 -> 148;
                case 28 -> 57;
                case 29 -> 181;
                case 30 -> 67;
                case 31 -> 35;
                case 32 -> 226;
                case 33 -> 139;
                case 34 -> 72;
                case 35 -> 200;
                case 36 -> 157;
                case 37 -> 138;
                case 38 -> 252;
                case 39 -> 62;
                case 40 -> 86;
                case 41 -> 50;
                case 42 -> 213;
                case 43 -> 194;
                case 44 -> 47;
                case 45 -> 98;
                case 46 -> 163;
                case 47 -> 207;
                case 48 -> 229;
                case 49 -> 225;
                case 50 -> 27;
                case 51 -> 255;
                case 52 -> 169;
                case 53 -> 117;
                case 54 -> 137;
                case 55 -> 249;
                case 56 -> 218;
                case 57 -> 235;
                case 58 -> 90;
                case 59 -> 170;
                case 60 -> 83;
                case 61 -> 87;
                case 62 -> 209;
                case 63 -> 228;
                case 64 -> 147;
                case 65 -> 234;
                case 66 -> 34;
                case 67 -> 251;
                case 68 -> 122;
                case 69 -> 206;
                case 70 -> 144;
                case 71 -> 82;
                case 72 -> 116;
                case 73 -> 16;
                case 74 -> 64;
                case 75 -> 196;
                case 76 -> 227;
                case 77 -> 131;
                case 78 -> 156;
                case 79 -> 66;
                case 80 -> 59;
                case 81 -> 217;
                case 82 -> 241;
                case 83 -> 149;
                case 84 -> 0;
                case 85 -> 174;
                case 86 -> 118;
                case 87 -> 101;
                case 88 -> 123;
                case 89 -> 9;
                case 90 -> 76;
                case 91 -> 216;
                case 92 -> 41;
                case 93 -> 250;
                case 94 -> 54;
                case 95 -> 29;
                case 96 -> 37;
                case 97 -> 214;
                case 98 -> 119;
                case 99 -> 146;
                case 100 -> 85;
                case 101 -> 39;
                case 102 -> 188;
                case 103 -> 7;
                case 104 -> 208;
                case 105 -> 55;
                case 106 -> 192;
                case 107 -> 158;
                case 108 -> 172;
                case 109 -> 159;
                case 110 -> 142;
                case 111 -> 173;
                case 112 -> 21;
                case 113 -> 164;
                case 114 -> 33;
                case 115 -> 124;
                case 116 -> 132;
                case 117 -> 150;
                case 118 -> 56;
                case 119 -> 162;
                case 120 -> 219;
                case 121 -> 25;
                case 122 -> 84;
                case 123 -> 108;
                case 124 -> 193;
                case 125 -> 103;
                case 126 -> 46;
                case 127 -> 171;
                case 128 -> 69;
                case 129 -> 75;
                case 130 -> 238;
                case 131 -> 15;
                case 132 -> 254;
                case 133 -> 52;
                case 134 -> 74;
                case 135 -> 220;
                case 136 -> 160;
                case 137 -> 197;
                case 138 -> 92;
                case 139 -> 8;
                case 140 -> 49;
                case 141 -> 99;
                case 142 -> 106;
                case 143 -> 77;
                case 144 -> 177;
                case 145 -> 38;
                case 146 -> 195;
                case 147 -> 58;
                case 148 -> 210;
                case 149 -> 187;
                case 150 -> 61;
                case 151 -> 3;
                case 152 -> 203;
                case 153 -> 10;
                case 154 -> 114;
                case 155 -> 202;
                case 156 -> 125;
                case 157 -> 237;
                case 158 -> 53;
                case 159 -> 42;
                case 160 -> 109;
                case 161 -> 4;
                case 162 -> 71;
                case 163 -> 130;
                case 164 -> 224;
                case 165 -> 20;
                case 166 -> 43;
                case 167 -> 36;
                case 168 -> 79;
                case 169 -> 127;
                case 170 -> 140;
                case 171 -> 6;
                case 172 -> 134;
                case 173 -> 185;
                case 174 -> 230;
                case 175 -> 19;
                case 176 -> 89;
                case 177 -> 236;
                case 178 -> 176;
                case 179 -> 11;
                case 180 -> 113;
                case 181 -> 5;
                case 182 -> 63;
                case 183 -> 247;
                case 184 -> 110;
                case 185 -> 22;
                case 186 -> 182;
                case 187 -> 191;
                case 188 -> 167;
                case 189 -> 179;
                case 190 -> 186;
                case 191 -> 245;
                case 192 -> 65;
                case 193 -> 240;
                case 194 -> 2;
                case 195 -> 96;
                case 196 -> 242;
                case 197 -> 152;
                case 198 -> 233;
                case 199 -> 60;
                case 200 -> 31;
                case 201 -> 111;
                case 202 -> 1;
                case 203 -> 81;
                case 204 -> 155;
                case 205 -> 145;
                case 206 -> 253;
                case 207 -> 70;
                case 208 -> 198;
                case 209 -> 244;
                case 210 -> 126;
                case 211 -> 151;
                case 212 -> 100;
                case 213 -> 45;
                case 214 -> 97;
                case 215 -> 26;
                case 216 -> 107;
                case 217 -> 30;
                case 218 -> 28;
                case 219 -> 201;
                case 220 -> 17;
                case 221 -> 248;
                case 222 -> 44;
                case 223 -> 14;
                case 224 -> 165;
                case 225 -> 184;
                case 226 -> 112;
                case 227 -> 154;
                case 228 -> 120;
                case 229 -> 183;
                case 230 -> 246;
                case 231 -> 93;
                case 232 -> 128;
                case 233 -> 168;
                case 234 -> 91;
                case 235 -> 68;
                case 236 -> 51;
                case 237 -> 102;
                case 238 -> 78;
                case 239 -> 80;
                case 240 -> 40;
                case 241 -> 178;
                case 242 -> 175;
                case 243 -> 115;
                case 244 -> 180;
                case 245 -> 88;
                case 246 -> 243;
                case 247 -> 141;
                case 248 -> 204;
                case 249 -> 95;
                case 250 -> 221;
                case 251 -> 129;
                case 252 -> 135;
                case 253 -> 232;
                case 254 -> 199;
                default -> 23;
            };
            int nettSmooth = (delBag ^ obtainMarker);
            int initVal2 = (nettSmooth & 255) - exploreCa;
            initVal2 += (initVal2 < 0 ? 256 : 0);
            int permIndex = ((nettSmooth & 65535) >>> 8) - exploreCa;
            permIndex += (permIndex < 0 ? 256 : 0);
            for (int i = 0; i < dataOptions.length; ++i) {
                if ((i % 2) == 0) {
                    dataOptions[i] ^= initVal2;
                    initVal2 = ((initVal2 >>> 3) | (initVal2 << 5)) & 255;
                    initVal2 ^= dataOptions[i] & 255;
                    continue;
                }
                dataOptions[i] ^= permIndex;
                permIndex = ((permIndex >>> 3) | (permIndex << 5)) & 255;
                permIndex ^= dataOptions[i] & 255;
            }
            decodedStrings[index2] = (new String(dataOptions)).intern();
        }
        return decodedStrings[index2];
    }

    // Throws the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
