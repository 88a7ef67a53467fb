package com.intellij.ide.aiconsent;

import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.consent.ActionContext2;
import com.intellij.ide.consent.ResourceHolder;
import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.consent.ActionKeys;
import com.intellij.ide.consent.options.ConsentOption;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.resources.assets.AssetResource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReflectiveBase extends ReflectiveProxy {
    @NotNull
    protected final ActionContext2 context;
    protected final ActionHandler host;
    private boolean initialized;
    private static final String[] encodedStrings7;
    private static final String[] decodedStrings7;

    // Unpacks the string table: two blocks of length-prefixed segments, each XOR-ed with its own key.
    static {
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '>';
        int position = -1;
        int key = 83;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mix;
                switch (index % 7) {
                    case 0: mix = 55; break;
                    case 1: mix = 29; break;
                    case 2: mix = 68; break;
                    case 3: mix = 52; break;
                    case 4: mix = 4; break;
                    case 5: mix = 115; break;
                    default: mix = 37; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mix));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '\u0007';
            position = -1;
            key = 36;
            lastPart = true;
        }
        encodedStrings7 = strings;
        decodedStrings7 = new String[14];
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String decodeString(int x, int y, int z) {
        int _mask = x ^ z ^ 0x393A;
        if (decodedStrings7[_mask & 0xFFFF] == null) {
            char[] _buf = encodedStrings7[_mask & 0xFFFF].toCharArray();
            int _rkey = 0;
            switch (_buf[_rkey] & 0xFF) {
                default: _rkey = 94; break;
                case 0: _rkey = 56; break;
                case 1: _rkey = 222; break;
                case 2: _rkey = 117; break;
                case 3: _rkey = 120; break;
                case 4: _rkey = 79; break;
                case 5: _rkey = 140; break;
                case 6: _rkey = 47; break;
                case 7: _rkey = 93; break;
                case 8: _rkey = 85; break;
                case 9: _rkey = 214; break;
                case 10: _rkey = 2; break;
                case 11: _rkey = 49; break;
                case 12: _rkey = 204; break;
                case 13: _rkey = 119; break;
                case 14: _rkey = 157; break;
                case 15: _rkey = 250; break;
                case 16: _rkey = 179; break;
                case 17: _rkey = 142; break;
                case 18: _rkey = 231; break;
                case 19: _rkey = 70; break;
                case 20: _rkey = 88; break;
                case 21: _rkey = 205; break;
                case 22: _rkey = 33; break;
                case 23: _rkey = 170; break;
                case 24: _rkey = 3; break;
                case 25: _rkey = 180; break;
                case 26: _rkey = 224; break;
                case 27: _rkey = 181; break;
                case 28: _rkey = 60; break;
                case 29: _rkey = 129; break;
                case 30: _rkey = 177; break;
                case 31: _rkey = 252; break;
                case 32: _rkey = 210; break;
                case 33: _rkey = 134; break;
                case 34: _rkey = 99; break;
                case 35: _rkey = 218; break;
                case 36: _rkey = 73; break;
                case 37: _rkey = 221; break;
                case 38: _rkey = 34; break;
                case 39: _rkey = 185; break;
                case 40: _rkey = 59; break;
                case 41: _rkey = 102; break;
                case 42: _rkey = 97; break;
                case 43: _rkey = 101; break;
                case 44: _rkey = 126; break;
                case 45: _rkey = 244; break;
                case 46: _rkey = 51; break;
                case 47: _rkey = 168; break;
                case 48: _rkey = 235; break;
                case 49: _rkey = 13; break;
                case 50: _rkey = 23; break;
                case 51: _rkey = 238; break;
                case 52: _rkey = 182; break;
                case 53: _rkey = 234; break;
                case 54: _rkey = 17; break;
                case 55: _rkey = 172; break;
                case 56: _rkey = 100; break;
                case 57: _rkey = 241; break;
                case 58: _rkey = 198; break;
                case 59: _rkey = 188; break;
                case 60: _rkey = 58; break;
                case 61: _rkey = 124; break;
                case 62: _rkey = 122; break;
                case 63: _rkey = 6; break;
                case 64: _rkey = 240; break;
                case 65: _rkey = 80; break;
                case 66: _rkey = 64; break;
                case 67: _rkey = 219; break;
                case 68: _rkey = 39; break;
                case 69: _rkey = 44; break;
                case 70: _rkey = 15; break;
                case 71: _rkey = 27; break;
                case 72: _rkey = 25; break;
                case 73: _rkey = 239; break;
                case 74: _rkey = 217; break;
                case 75: _rkey = 9; break;
                case 76: _rkey = 144; break;
                case 77: _rkey = 113; break;
                case 78: _rkey = 68; break;
                case 79: _rkey = 61; break;
                case 80: _rkey = 136; break;
                case 81: _rkey = 226; break;
                case 82: _rkey = 103; break;
                case 83: _rkey = 154; break;
                case 84: _rkey = 10; break;
                case 85: _rkey = 216; break;
                case 86: _rkey = 153; break;
                case 87: _rkey = 253; break;
                case 88: _rkey = 45; break;
                case 89: _rkey = 191; break;
                case 90: _rkey = 146; break;
                case 91: _rkey = 92; break;
                case 92: _rkey = 28; break;
                case 93: _rkey = 111; break;
                case 94: _rkey = 110; break;
                case 95: _rkey = 133; break;
                case 96: _rkey = 40; break;
                case 97: _rkey = 208; break;
                case 98: _rkey = 0; break;
                case 99: _rkey = 108; break;
                case 100: _rkey = 63; break;
                case 101: _rkey = 207; break;
                case 102: _rkey = 169; break;
                case 103: _rkey = 163; break;
                case 104: _rkey = 74; break;
                case 105: _rkey = 199; break;
                case 106: _rkey = 196; break;
                case 107: _rkey = 132; break;
                case 108: _rkey = 57; break;
                case 109: _rkey = 123; break;
                case 110: _rkey = 4; break;
                case 111: _rkey = 251; break;
                case 112: _rkey = 19; break;
                case 113: _rkey = 223; break;
                case 114: _rkey = 141; break;
                case 115: _rkey = 82; break;
                case 116: _rkey = 30; break;
                case 117: _rkey = 243; break;
                case 118: _rkey = 161; break;
                case 119: _rkey = 233; break;
                case 120: _rkey = 159; break;
                case 121: _rkey = 116; break;
                case 122: _rkey = 91; break;
                case 123: _rkey = 98; break;
                case 124: _rkey = 187; break;
                case 125: _rkey = 195; break;
                case 126: _rkey = 229; break;
                case 127: _rkey = 215; break;
                case 128: _rkey = 118; break;
                case 129: _rkey = 77; break;
                case 130: _rkey = 220; break;
                case 131: _rkey = 72; break;
                case 132: _rkey = 160; break;
                case 133: _rkey = 165; break;
                case 134: _rkey = 194; break;
                case 135: _rkey = 164; break;
                case 136: _rkey = 148; break;
                case 137: _rkey = 254; break;
                case 138: _rkey = 42; break;
                case 139: _rkey = 149; break;
                case 140: _rkey = 130; break;
                case 141: _rkey = 184; break;
                case 142: _rkey = 125; break;
                case 143: _rkey = 46; break;
                case 144: _rkey = 242; break;
                case 145: _rkey = 16; break;
                case 146: _rkey = 190; break;
                case 147: _rkey = 114; break;
                case 148: _rkey = 53; break;
                case 149: _rkey = 143; break;
                case 150: _rkey = 1; break;
                case 151: _rkey = 69; break;
                case 152: _rkey = 248; break;
                case 153: _rkey = 155; break;
                case 154: _rkey = 150; break;
                case 155: _rkey = 212; break;
                case 156: _rkey = 147; break;
                case 157: _rkey = 202; break;
                case 158: _rkey = 131; break;
                case 159: _rkey = 26; break;
                case 160: _rkey = 175; break;
                case 161: _rkey = 213; break;
                case 162: _rkey = 8; break;
                case 163: _rkey = 24; break;
                case 164: _rkey = 41; break;
                case 165: _rkey = 152; break;
                case 166: _rkey = 5; break;
                case 167: _rkey = 162; break;
                case 168: _rkey = 183; break;
                case 169: _rkey = 54; break;
                case 170: _rkey = 81; break;
                case 171: _rkey = 29; break;
                case 172: _rkey = 249; break;
                case 173: _rkey = 38; break;
                case 174: _rkey = 52; break;
                case 175: _rkey = 227; break;
                case 176: _rkey = 67; break;
                case 177: _rkey = 203; break;
                case 178: _rkey = 228; break;
                case 179: _rkey = 137; break;
                case 180: _rkey = 106; break;
                case 181: _rkey = 156; break;
                case 182: _rkey = 95; break;
                case 183: _rkey = 246; break;
                case 184: _rkey = 32; break;
                case 185: _rkey = 105; break;
                case 186: _rkey = 109; break;
                case 187: _rkey = 11; break;
                case 188: _rkey = 178; break;
                case 189: _rkey = 232; break;
                case 190: _rkey = 247; break;
                case 191: _rkey = 62; break;
                case 192: _rkey = 174; break;
                case 193: _rkey = 139; break;
                case 194: _rkey = 193; break;
                case 195: _rkey = 121; break;
                case 196: _rkey = 65; break;
                case 197: _rkey = 135; break;
                case 198: _rkey = 89; break;
                case 199: _rkey = 211; break;
                case 200: _rkey = 90; break;
                case 201: _rkey = 43; break;
                case 202: _rkey = 197; break;
                case 203: _rkey = 206; break;
                case 204: _rkey = 112; break;
                case 205: _rkey = 7; break;
                case 206: _rkey = 48; break;
                case 207: _rkey = 173; break;
                case 208: _rkey = 145; break;
                case 209: _rkey = 151; break;
                case 210: _rkey = 176; break;
                case 211: _rkey = 128; break;
                case 212: _rkey = 230; break;
                case 213: _rkey = 55; break;
                case 214: _rkey = 225; break;
                case 215: _rkey = 104; break;
                case 216: _rkey = 189; break;
                case 217: _rkey = 255; break;
                case 218: _rkey = 75; break;
                case 219: _rkey = 66; break;
                case 220: _rkey = 192; break;
                case 221: _rkey = 86; break;
                case 222: _rkey = 12; break;
                case 223: _rkey = 84; break;
                case 224: _rkey = 50; break;
                case 225: _rkey = 127; break;
                case 226: _rkey = 22; break;
                case 227: _rkey = 36; break;
                case 228: _rkey = 171; break;
                case 229: _rkey = 201; break;
                case 230: _rkey = 37; break;
                case 231: _rkey = 14; break;
                case 232: _rkey = 21; break;
                case 233: _rkey = 158; break;
                case 234: _rkey = 71; break;
                case 235: _rkey = 35; break;
                case 236: _rkey = 83; break;
                case 237: _rkey = 107; break;
                case 238: _rkey = 245; break;
                case 239: _rkey = 166; break;
                case 240: _rkey = 200; break;
                case 241: _rkey = 236; break;
                case 242: _rkey = 18; break;
                case 243: _rkey = 237; break;
                case 244: _rkey = 20; break;
                case 245: _rkey = 76; break;
                case 246: _rkey = 138; break;
                case 247: _rkey = 78; break;
                case 248: _rkey = 87; break;
                case 249: _rkey = 115; break;
                case 250: _rkey = 186; break;
                case 251: _rkey = 96; break;
                case 252: _rkey = 31; break;
                case 253: _rkey = 209; break;
                case 254: _rkey = 167; break;
            }
            int _rshift = ((y ^ z) & 0xFF) - _rkey;
            if (_rshift < 0) {
                _rshift += 256;
            }
            int _lshift = (((y ^ z) & 0xFFFF) >>> 8) - _rkey;
            if (_lshift < 0) {
                _lshift += 256;
            }
            for (int i = 0; i < _buf.length; i++) {
                if ((i % 2) == 0) {
                    _buf[i] ^= _rshift;
                    _rshift = ((_rshift << 5 | _rshift >>> 3) ^ _buf[i]) & 0xFF;
                } else {
                    _buf[i] ^= _lshift;
                    _lshift = ((_lshift << 5 | _lshift >>> 3) ^ _buf[i]) & 0xFF;
                }
            }
            decodedStrings7[_mask & 0xFFFF] = new String(_buf).intern();
        }
        return decodedStrings7[_mask & 0xFFFF];
    }

    protected ReflectiveBase(@NotNull ActionContext2 context, @NotNull long key, @NotNull ActionContext action,
            @NotNull ActionHandler handler, @NotNull ActionKeys keys) {
        super(key ^ 0x386EFD52CA48L, keys);
        long argumentKey = key ^ 0x62509918EFF8L;
        // the setter and mapper keys are handed on split into a char and two ints
        long setterKey = key ^ 0x3544DFC90B6BL;
        int setterKeyHigh = (int) (setterKey >>> 48);
        int setterKeyMiddle = (int) (setterKey << 16 >>> 32);
        int setterKeyLow = (int) (setterKey << 48 >>> 48);
        long mergeKey = key ^ 0x48E8CABF1912L;
        long listenerKey = key ^ 0x5EA91B154C1DL;
        long mapperKey = key ^ 0x6AB1D1F15CEEL;
        int mapperKeyHigh = (int) (mapperKey >>> 48);
        int mapperKeyMiddle = (int) (mapperKey << 16 >>> 32);
        int mapperKeyLow = (int) (mapperKey << 48 >>> 48);
        if (context == null) {
            reportError(0);
        }

        if (action == null) {
            reportError(1);
        }

        if (handler == null) {
            reportError(2);
        }

        if (keys == null) {
            reportError(3);
        }

        try {
            this.context = context;
            this.host = handler;

            Object[] initArgs = ReflectionHelper.args(ReflectionHelper.field(8238213455688696822L, key).get(null), null,
                    argumentKey);
            Method init = ReflectionHelper.method(8237153920750719672L, key);
            try {
                init.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] initOtherArgs = ReflectionHelper.args(ReflectionHelper.field(8224110902438667098L, key).get(null),
                    null, argumentKey);
            Method initOther = ReflectionHelper.method(8237153920750719672L, key);
            try {
                initOther.invoke(this, initOtherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] clearArgs = ReflectionHelper.args((char) setterKeyHigh, setterKeyMiddle, setterKeyLow,
                    ReflectionHelper.field(8240347883304183863L, key).get(null), null);
            Method setter = ReflectionHelper.method(8276179608375649025L, key);
            try {
                setter.invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] mergeArgs = ReflectionHelper.args(mergeKey, ReflectionHelper.field(8226803792693200807L, key).get(null),
                    ReflectionHelper.field(8224110902438667098L, key).get(null),
                    ReflectionHelper.field(8238213455688696822L, key).get(null),
                    (BiFunction<ConsentInfo, ConsentInfo, ConsentInfo>) (previous, current) -> {
                try {
                    long lambdaKey = 110909364357198L;
                    int flag = ModelState.primaryFlag();
                    if (flag != 0) {
                        return current;
                    }
                    if (current == null) {
                        ReflectionHelper.field(-3746756804124462889L, lambdaKey).setBoolean(this, false);
                        return previous;
                    }
                    ReflectionHelper.field(-3746756804124462889L, lambdaKey).setBoolean(this, true);
                    return current;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method merge = ReflectionHelper.method(8230079319407509022L, key);
            try {
                merge.invoke(this, mergeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(8226803792693200807L, key).get(null),
                    (Consumer<ConsentInfo>) info -> {
                try {
                    long lambdaKey = 7157213901833L;
                    long applyKey = lambdaKey ^ 0x48dd4f8ab1eL;
                    if (info != null) {
                        return;
                    }
                    ModelState state;
                    if (ReflectionHelper.field(3478954660554919056L, lambdaKey).getBoolean(this)) {
                        state = (ModelState) ReflectionHelper.field(3941324362842064656L, lambdaKey).get(null);
                    } else {
                        state = (ModelState) ReflectionHelper.field(3947281479945840572L, lambdaKey).get(null);
                    }
                    Object[] applyArgs = ReflectionHelper.args(state, null, applyKey);
                    Method apply = ReflectionHelper.method(3942436399460931166L, lambdaKey);
                    try {
                        apply.invoke(this, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, listenerKey);
            Method listen = ReflectionHelper.method(8242909117021423145L, key);
            try {
                listen.invoke(this, listenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] mapArgs = ReflectionHelper.args((char) mapperKeyHigh,
                    ReflectionHelper.field(8240258209151490078L, key).get(null), mapperKeyMiddle, mapperKeyLow,
                    ReflectionHelper.field(8237402308320601115L, key).get(null),
                    (Function<ActionContext, Binding>) this::createSubscription);
            Method mapper = ReflectionHelper.method(8230668061089738315L, key);
            try {
                mapper.invoke(this, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] clearOtherArgs = ReflectionHelper.args((char) setterKeyHigh, setterKeyMiddle, setterKeyLow,
                    ReflectionHelper.field(8237607809242996824L, key).get(null), null);
            Method otherSetter = ReflectionHelper.method(8276179608375649025L, key);
            try {
                otherSetter.invoke(this, clearOtherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] bindingListenArgs = ReflectionHelper.args(ReflectionHelper.field(8240258209151490078L, key).get(null),
                    (Consumer<Binding>) binding -> {
                try {
                    long lambdaKey = 120143121888727L;
                    long checkKey = lambdaKey ^ 0xbd08f4c3e64L;
                    long valueKey = lambdaKey ^ 0xcce71380fdbL;
                    long resetKey = lambdaKey ^ 0x385ef9024e53L;
                    int resetKeyHigh = (int) (resetKey >>> 48);
                    int resetKeyMiddle = (int) (resetKey << 16 >>> 32);
                    int resetKeyLow = (int) (resetKey << 48 >>> 48);
                    int flag = ModelState.secondaryFlag();
                    Object value = binding;
                    if (flag != 0) {
                        Object[] checkArgs = ReflectionHelper.args(checkKey);
                        Method check = ReflectionHelper.method(3990561033982697230L, lambdaKey);
                        boolean done;
                        try {
                            done = (Boolean) check.invoke(value, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (done) {
                            return;
                        }
                        Object[] valueArgs = ReflectionHelper.args(valueKey);
                        Method read = ReflectionHelper.method(3991091616876838968L, lambdaKey);
                        try {
                            value = read.invoke(binding, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (value != null) {
                        Object[] resetArgs = ReflectionHelper.args((char) resetKeyHigh, resetKeyMiddle, resetKeyLow,
                                ReflectionHelper.field(3992953108184622432L, lambdaKey).get(null), null);
                        Method reset = ReflectionHelper.method(4027036769513154105L, lambdaKey);
                        try {
                            reset.invoke(this, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, listenerKey);
            Method bindingListen = ReflectionHelper.method(8242909117021423145L, key);
            try {
                bindingListen.invoke(this, bindingListenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] runnableMapArgs = ReflectionHelper.args((char) mapperKeyHigh,
                    ReflectionHelper.field(8422465559091863183L, key).get(null), mapperKeyMiddle, mapperKeyLow,
                    ReflectionHelper.field(8237607809242996824L, key).get(null),
                    (Function<AssetResource, Runnable>) resource -> {
                long lambdaKey = 9489292966851L;
                return resource != null ? (() -> {
                    try {
                        long runKey = 131928569896500L;
                        Object[] runArgs = ReflectionHelper.args(runKey ^ 0x1e04c76487c1L);
                        Method run = ReflectionHelper.method(6519925799171357878L, runKey);
                        try {
                            run.invoke(this, runArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }) : null;
            });
            Method runnableMapper = ReflectionHelper.method(8230668061089738315L, key);
            try {
                runnableMapper.invoke(this, runnableMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] actionArgs = ReflectionHelper.args((char) setterKeyHigh, setterKeyMiddle, setterKeyLow,
                    ReflectionHelper.field(8237402308320601115L, key).get(null), action);
            Method actionSetter = ReflectionHelper.method(8276179608375649025L, key);
            try {
                actionSetter.invoke(this, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] nameMapArgs = ReflectionHelper.args((char) mapperKeyHigh,
                    ReflectionHelper.field(8229471015412284527L, key).get(null), mapperKeyMiddle, mapperKeyLow,
                    ReflectionHelper.field(8237402308320601115L, key).get(null),
                    (Function<ActionContext, String>) actionContext -> {
                try {
                    long lambdaKey = 27554061014954L;
                    Object[] nameArgs = ReflectionHelper.args(lambdaKey ^ 0x1fe5734242dL, actionContext, handler);
                    Method name = ReflectionHelper.method(-3178195396882066102L, lambdaKey);
                    try {
                        return (String) name.invoke(null, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method nameMapper = ReflectionHelper.method(8230668061089738315L, key);
            try {
                nameMapper.invoke(this, nameMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected final Binding<AssetResource> createSubscription(@NotNull ActionContext action) {
        try {
            long key = 37451816073867L;
            long filterKey = key ^ 0x5841b957cbcdL;
            int flag = ModelState.primaryFlag();
            if (flag == 0 && action == null) {
                Object[] reportArgs = ReflectionHelper.args(4);
                Method report = ReflectionHelper.method(9134788844349264637L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] filterArgs = ReflectionHelper.args(filterKey, action,
                    ReflectionHelper.field(8664366421272420126L, key).get(this));
            Method filter = ReflectionHelper.method(8749027275960857559L, key);
            Object filtered;
            try {
                filtered = filter.invoke(null, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionHelper.args(filtered);
            Method wrap = ReflectionHelper.method(8664450513104495422L, key);
            try {
                return (Binding) wrap.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public static AssetResource resolveValue(@NotNull long key, @NotNull ActionContext action,
            @NotNull ActionHandler handler) {
        try {
            long lookupKey = key ^ 0x713bf1ef19cdL;
            int flag = ModelState.primaryFlag();
            if (action == null) {
                Object[] reportArgs = ReflectionHelper.args(5);
                Method report = ReflectionHelper.method(-5402047618275321552L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object result = handler;
            if (flag == 0) {
                if (result == null) {
                    Object[] reportArgs = ReflectionHelper.args(6);
                    Method report = ReflectionHelper.method(-5402047618275321552L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] lookupArgs = ReflectionHelper.args(lookupKey, action);
                Method lookup = ReflectionHelper.method(-5538714860378494647L, key);
                Object found;
                try {
                    found = lookup.invoke(handler, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] wrapArgs = ReflectionHelper.args(found);
                Method wrap = ReflectionHelper.method(-5486296888587011742L, key);
                Object wrapped;
                try {
                    wrapped = wrap.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mapArgs = ReflectionHelper.args((Function<ResourceHolder, AssetResource>) holder -> {
                    try {
                        long holderKey = 78580239024906L;
                        Object[] resourceArgs = ReflectionHelper.args(holderKey ^ 0x4f627708285bL);
                        Method resource = ReflectionHelper.method(-4420854578747402588L, holderKey);
                        try {
                            return (AssetResource) resource.invoke(holder, resourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method map = ReflectionHelper.method(-5486312957431444224L, key);
                Object mapped;
                try {
                    mapped = map.invoke(wrapped, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] unwrapArgs = ReflectionHelper.args(null);
                Method unwrap = ReflectionHelper.method(-5503497338608741476L, key);
                try {
                    result = unwrap.invoke(mapped, unwrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (AssetResource) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected static String lookupName(long key, @NotNull ActionContext action, @NotNull ActionHandler handler) {
        try {
            int flag = ModelState.primaryFlag();
            Object result = handler;
            if (key > 0L) {
                if (flag == 0 && result == null) {
                    Object[] reportArgs = ReflectionHelper.args(7);
                    Method report = ReflectionHelper.method(-591817697467950095L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] nameArgs = ReflectionHelper.args(action);
                Method name = ReflectionHelper.method(-1013149316157657414L, key);
                try {
                    result = name.invoke(result, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (String) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void installDefaults(long key) {
        try {
            long resourceKey = key ^ 0x2438cdb1de28L;
            long setterKey = key ^ 0x3ce23df7a271L;
            int setterKeyHigh = (int) (setterKey >>> 48);
            int setterKeyMiddle = (int) (setterKey << 16 >>> 32);
            int setterKeyLow = (int) (setterKey << 48 >>> 48);
            char setterKeyChar = (char) setterKeyHigh;
            Object target = ReflectionHelper.field(-2647748758422015740L, key).get(null);
            Object[] resourceArgs = ReflectionHelper.args(resourceKey,
                    ReflectionHelper.field(-2644786097781536446L, key).get(null));
            Method resource = ReflectionHelper.method(-2636970559091401242L, key);
            Object found;
            try {
                found = resource.invoke(this, resourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertArgs = ReflectionHelper.args((AssetResource) found);
            Method convert = ReflectionHelper.method(-2648112028407447488L, key);
            Object converted;
            try {
                converted = convert.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] assignArgs = ReflectionHelper.args(setterKeyChar, setterKeyMiddle, setterKeyLow, target, converted);
            Method assign = ReflectionHelper.method(-2611828128058619365L, key);
            try {
                assign.invoke(this, assignArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clearArgs = ReflectionHelper.args((char) setterKeyHigh, setterKeyMiddle, setterKeyLow,
                    ReflectionHelper.field(-2644786097781536446L, key).get(null), null);
            Method clear = ReflectionHelper.method(-2611828128058619365L, key);
            try {
                clear.invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    boolean matchesContext(long key) {
        try {
            long findKey = key ^ 0x3943c954b963L;
            long currentKey = key ^ 0x29e77056e54eL;
            Object[] findArgs = ReflectionHelper.args(findKey,
                    ReflectionHelper.field(-4899857997557831094L, key).get(null));
            Method find = ReflectionHelper.method(-4887386066218845523L, key);
            Object found;
            try {
                found = find.invoke(this, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionContext expected = (ActionContext) found;
            Object owner = ReflectionHelper.field(-4896725785345778901L, key).get(this);
            Object[] currentArgs = ReflectionHelper.args(currentKey);
            Method current = ReflectionHelper.method(-4837452104567712472L, key);
            ActionContext actual;
            try {
                actual = (ActionContext) current.invoke(owner, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(actual);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean isEnabled(long key) {
        try {
            long checkKey = key ^ 0x71ee5b6d9df1L;
            int flag = ModelState.primaryFlag();
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method check = ReflectionHelper.method(2448451975867807436L, key);
            boolean enabled;
            try {
                enabled = (Boolean) check.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && flag == 0) {
                if (!enabled) {
                    return false;
                }
                Object owner = ReflectionHelper.field(2448524510061532300L, key).get(this);
                Object[] ownerArgs = ReflectionHelper.noArgs();
                Method ownerCheck = ReflectionHelper.method(2443634642387388947L, key);
                try {
                    enabled = (Boolean) ownerCheck.invoke(owner, ownerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return enabled;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    void applyOption(@NotNull char keyHigh, int keyMiddle, int keyLow, @NotNull ConsentOption option) {
        try {
            // the key arrives split into a char and two ints
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long checkKey = key ^ 0xb58f04d90d2L;
            long setterKey = key ^ 0x2ac1c95f55e8L;
            int setterKeyHigh = (int) (setterKey >>> 48);
            int setterKeyMiddle = (int) (setterKey << 16 >>> 32);
            int setterKeyLow = (int) (setterKey << 48 >>> 48);
            int flag = ModelState.secondaryFlag();
            if (option == null) {
                Object[] reportArgs = ReflectionHelper.args(8);
                Method report = ReflectionHelper.method(3036015330780890650L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (flag != 0) {
                Object[] allowedArgs = ReflectionHelper.args(checkKey);
                Method allowedCheck = ReflectionHelper.method(3231856855350524911L, key);
                boolean allowed;
                try {
                    allowed = (Boolean) allowedCheck.invoke(this, allowedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!allowed) {
                    return;
                }
            }
            Object[] setArgs = ReflectionHelper.args((char) setterKeyHigh, setterKeyMiddle, setterKeyLow,
                    ReflectionHelper.field(3226155265299444851L, key).get(null), option);
            Method set = ReflectionHelper.method(3195860306221448578L, key);
            try {
                set.invoke(this, setArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static IllegalArgumentException unwrap2(IllegalArgumentException var0) {
        return var0;
    }

    // Throws the error for a null argument; which message parts are filled in depends on the kind.
    private static void reportError(int kind) {
        long key = 56930514853657L;
        int flag = ModelState.secondaryFlag();
        String format = decodeString(723375330 - 28351, 723375330 - 25048, (int) key);
        Object[] args = new Object[3];
        if (flag != 0) {
            switch (kind) {
                case 1:
                    args[0] = decodeString(723375330 - 28353, 723375330 - (char) -22398, (int) key);
                    break;
                case 2:
                    args[0] = decodeString(723375330 - 28354, 723375330 - (char) -22769, (int) key);
                    break;
                case 3:
                    args[0] = decodeString(723375330 - 28347, -723375330 - -(char) -25370, (int) key);
                    break;
                case 4:
                case 5:
                    args[0] = decodeString(723375330 - 28348, -723375330 - -30731, (int) key);
                    break;
                case 6:
                case 7:
                    args[0] = decodeString(723375330 - 28349, -723375330 - -(char) -14382, (int) key);
                    break;
                case 8:
                    args[0] = decodeString(723375330 - 28350, -723375330 - -(char) -20827, (int) key);
                    break;
                default:
                    args[0] = decodeString(723375330 - 28352, -723375330 - -22070, (int) key);
                    break;
            }
        }

        args[1] = decodeString(723375330 - 28343, -723375330 - -(char) -21083, (int) key);
        if (flag != 0) {
            switch (kind) {
                case 4:
                    args[2] = decodeString(723375330 - 28345, 723375330 - (char) -11178, (int) key);
                    break;
                case 5:
                case 6:
                    args[2] = decodeString(723375330 - 28346, 723375330 - (char) -22647, (int) key);
                    break;
                case 7:
                    args[2] = decodeString(723375330 - 28339, -723375330 - -(char) -27945, (int) key);
                    break;
                case 8:
                    args[2] = decodeString(723375330 - 28340, 723375330 - 28466, (int) key);
                    break;
                default:
                    args[2] = decodeString(723375330 - 28344, 723375330 - (char) -30526, (int) key);
                    break;
            }
        }

        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
