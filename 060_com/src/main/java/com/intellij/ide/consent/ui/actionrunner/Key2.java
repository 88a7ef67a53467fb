/*
 * Drives a notification: the constructor checks its arguments, builds a RemoteTaskProxy from the
 * service locator and then runs a setup step. addLinks sets link and checkbox properties from the
 * display items and the non-commercial AI license check. loadItems sends a request through the
 * proxy and records the result or the error when the returned future completes. Nearly every call
 * goes through ReflectionBridge: a method or field is looked up by a numeric id plus a 64-bit key
 * and invoked, and an InvocationTargetException is unwrapped so the original exception propagates.
 * Constant strings come from decodeString, which reads the table the static initializer fills.
 */
package com.intellij.ide.consent.ui.actionrunner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.AccountStore;
import com.intellij.ide.consent.Item2;
import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.ide.consent.options.ActionOptions;
import com.intellij.ide.consent.ui.ActionContext;
import com.intellij.ide.consent.ui.DisplayItem;
import com.intellij.ide.dialogs.RemoteTaskProxy;
import com.intellij.ide.dialogs.ServiceLocator;
import com.intellij.ide.dialogs.ServiceLocator2;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.jba.tasks.ActionState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class Key2 extends BaseNotification implements Refreshable {
    // Always throws the IllegalArgumentException that reports a null @NotNull parameter.
    private static void checkNotNullParam(int index) {
        // The key is narrowed to int and passed as the salt of every decodeString call in this
        // method, so all of its strings come from slots computed with the same salt.
        long key = 17285072463215L;
        // A null table skips the per-index argument entirely and jumps to the build label, where
        // only the two trailing arguments are filled before formatting.
        int[] table = ClassCache.getTable();
        String format;
        Object[] formatArgs;
        build: {
            IllegalArgumentException e;
            param7: {
                IllegalArgumentException e1;
                failed6: {
                    param6: {
                        IllegalArgumentException e2;
                        failed5: {
                            param5: {
                                IllegalArgumentException e3;
                                failed4: {
                                    param4: {
                                        IllegalArgumentException e4;
                                        failed3: {
                                            param3: {
                                                IllegalArgumentException e5;
                                                failed2: {
                                                    param2: {
                                                        IllegalArgumentException e6;
                                                        failed1: {
                                                            param1: {
                                                                IllegalArgumentException e7;
                                                                failed0: {
                                                                    try {
                                                                        // The format string is decoded first. The three-slot
                                                                        // formatArgs array then gets one argument chosen by
                                                                        // index and two fixed ones, and String.format
                                                                        // consumes all three.
                                                                        format = decodeString(2124120420 - (char) -3546,
                                                                                2124120420 - (char) -5077, (int) key);
                                                                        formatArgs = new Object[3];
                                                                        if (table == null) {
                                                                            break build;
                                                                        }
                                                                        // Maps the parameter index to a labelled block:
                                                                        // breaking out of paramN resumes right after that
                                                                        // block, where the argument for index N is stored.
                                                                        // Index 0 and any index outside 1..7 take the
                                                                        // default and fall through to the first path. For
                                                                        // example, index 3 breaks param3 and resumes at the
                                                                        // decodeString call whose first argument subtracts
                                                                        // (char) -3534.
                                                                        switch (index) {
                                                                            case 1:
                                                                                break param1;
                                                                            case 2:
                                                                                break param2;
                                                                            case 3:
                                                                                break param3;
                                                                            case 4:
                                                                                break param4;
                                                                            case 5:
                                                                                break param5;
                                                                            case 6:
                                                                                break param6;
                                                                            case 7:
                                                                                break param7;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    } catch (IllegalArgumentException e8) {
                                                                        try {
                                                                            throw unwrap(e8);
                                                                        } catch (IllegalArgumentException e9) {
                                                                            e7 = e9;
                                                                            break failed0;
                                                                        }
                                                                    }
                                                                    // Path for index 0, which the constructor uses for
                                                                    // accountStore; it is also reached by the default
                                                                    // case. It stores the index-specific argument and
                                                                    // breaks to build, and each later path repeats this
                                                                    // pattern with its own slot keys.
                                                                    try {
                                                                        try {
                                                                            formatArgs[0] = decodeString(2124120420 - (char) -3545,
                                                                                    2124120420 - (char) -28035, (int) key);
                                                                            if (table == null) {
                                                                                break param1;
                                                                            }
                                                                            break build;
                                                                        } catch (IllegalArgumentException e8) {
                                                                            e7 = e8;
                                                                        }
                                                                    } catch (IllegalArgumentException e8) {
                                                                        e6 = e8;
                                                                        break failed1;
                                                                    }
                                                                }
                                                                try {
                                                                    // Rethrows the exception carried out of the inner
                                                                    // block. Catching it again hands it to the next
                                                                    // enclosing label, so any failure ends up rethrown
                                                                    // unchanged from the outermost level.
                                                                    throw unwrap(e7);
                                                                } catch (IllegalArgumentException e8) {
                                                                    e6 = e8;
                                                                    break failed1;
                                                                }
                                                            }
                                                            // Path for index 1, which the constructor passes
                                                            // when item is null.
                                                            try {
                                                                try {
                                                                    formatArgs[0] = decodeString(2124120420 - (char) -3544,
                                                                            2124120420 - (char) -6534, (int) key);
                                                                    if (table == null) {
                                                                        break param2;
                                                                    }
                                                                    break build;
                                                                } catch (IllegalArgumentException e7) {
                                                                    e6 = e7;
                                                                }
                                                            } catch (IllegalArgumentException e7) {
                                                                e5 = e7;
                                                                break failed2;
                                                            }
                                                        }
                                                        try {
                                                            throw unwrap(e6);
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break failed2;
                                                        }
                                                    }
                                                    // Path for index 2, used for a null locator.
                                                    try {
                                                        try {
                                                            formatArgs[0] = decodeString(2124120420 - (char) -3535,
                                                                    -2124120420 - -(char) -18875, (int) key);
                                                            if (table == null) {
                                                                break param3;
                                                            }
                                                            break build;
                                                        } catch (IllegalArgumentException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break failed3;
                                                    }
                                                }
                                                try {
                                                    throw unwrap(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break failed3;
                                                }
                                            }
                                            // Path for index 3, used for a null options argument.
                                            try {
                                                try {
                                                    formatArgs[0] = decodeString(2124120420 - (char) -3534, 2124120420 - (char) -24945,
                                                            (int) key);
                                                    if (table == null) {
                                                        break param4;
                                                    }
                                                    break build;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break failed4;
                                            }
                                        }
                                        try {
                                            throw unwrap(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break failed4;
                                        }
                                    }
                                    // Path for index 4, used for a null executor.
                                    try {
                                        try {
                                            formatArgs[0] = decodeString(2124120420 - (char) -3533, 2124120420 - (char) -7125, (int) key);
                                            if (table == null) {
                                                break param5;
                                            }
                                            break build;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break failed5;
                                    }
                                }
                                try {
                                    throw unwrap(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break failed5;
                                }
                            }
                            // Path for index 5, used for a null serviceLocator.
                            try {
                                try {
                                    formatArgs[0] = decodeString(2124120420 - (char) -3532, 2124120420 - (char) -31660, (int) key);
                                    if (table == null) {
                                        break param6;
                                    }
                                    break build;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break failed6;
                            }
                        }
                        try {
                            throw unwrap(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break failed6;
                        }
                    }
                    // Path for index 6, used for a null onResult consumer.
                    try {
                        try {
                            formatArgs[0] = decodeString(2124120420 - (char) -3539, 2124120420 - (char) -15984, (int) key);
                            if (table == null) {
                                break param7;
                            }
                            break build;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw unwrap(e);
                    }
                }
                try {
                    throw unwrap(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw unwrap(e);
                }
            }
            // Path for index 7, used for a null context. It is the outermost block, so a failure
            // here is rethrown directly instead of moving further out.
            try {
                formatArgs[0] = decodeString(2124120420 - (char) -3538, -2124120420 - -(char) -25414, (int) key);
                break build;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw unwrap(e);
        }
        // Every path that does not throw ends here. The two trailing arguments come from fixed
        // slots regardless of index.
        formatArgs[1] = decodeString(2124120420 - (char) -3537, -2124120420 - -(char) -17912, (int) key);
        formatArgs[2] = decodeString(2124120420 - (char) -3536, -2124120420 - -(char) -22411, (int) key);
        String message = String.format(format, formatArgs);
        // The method has no normal return, so a caller's null check never continues past a null
        // argument.
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        // Identity: throw unwrap(e) rethrows e itself, keeping the stack trace recorded when e was
        // created.
        return e;
    }

    // Decrypts the string constant in the given slot once and caches it.
    private static String decodeString(int slotKey, int cipherKey, int salt) {
        // The slot comes from slotKey XOR salt XOR a fixed mask, kept to 16 bits; it must fall
        // inside the 16-entry arrays or the lookup throws ArrayIndexOutOfBoundsException. Callers
        // pass their own key as salt, so one slotKey selects different slots under different keys.
        int slot = (slotKey ^ salt ^ 0x2a54) & 0xffff;
        // Decoding runs only on the first request for a slot, and later calls return the cached
        // string. Concurrent first calls for one slot each decode and store an equal interned
        // value.
        if (Key2.decodedStrings[slot] == null) {
            // toCharArray returns a copy, so the encrypted entry itself stays unchanged and can be
            // decoded again.
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            // The low byte of the stored first character picks a base from this 256-case table,
            // with byte 255 taking the default. That base offsets both running keys below.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 105;
                    break;
                case 1:
                    shift = 43;
                    break;
                case 2:
                    shift = 226;
                    break;
                case 3:
                    shift = 39;
                    break;
                case 4:
                    shift = 238;
                    break;
                case 5:
                    shift = 141;
                    break;
                case 6:
                    shift = 49;
                    break;
                case 7:
                    shift = 131;
                    break;
                case 8:
                    shift = 199;
                    break;
                case 9:
                    shift = 20;
                    break;
                case 10:
                    shift = 40;
                    break;
                case 11:
                    shift = 154;
                    break;
                case 12:
                    shift = 213;
                    break;
                case 13:
                    shift = 138;
                    break;
                case 14:
                    shift = 174;
                    break;
                case 15:
                    shift = 37;
                    break;
                case 16:
                    shift = 52;
                    break;
                case 17:
                    shift = 60;
                    break;
                case 18:
                    shift = 125;
                    break;
                case 19:
                    shift = 207;
                    break;
                case 20:
                    shift = 4;
                    break;
                case 21:
                    shift = 250;
                    break;
                case 22:
                    shift = 159;
                    break;
                case 23:
                    shift = 192;
                    break;
                case 24:
                    shift = 36;
                    break;
                case 25:
                    shift = 95;
                    break;
                case 26:
                    shift = 9;
                    break;
                case 27:
                    shift = 93;
                    break;
                case 28:
                    shift = 251;
                    break;
                case 29:
                    shift = 18;
                    break;
                case 30:
                    shift = 158;
                    break;
                case 31:
                    shift = 106;
                    break;
                case 32:
                    shift = 140;
                    break;
                case 33:
                    shift = 142;
                    break;
                case 34:
                    shift = 205;
                    break;
                case 35:
                    shift = 68;
                    break;
                case 36:
                    shift = 132;
                    break;
                case 37:
                    shift = 57;
                    break;
                case 38:
                    shift = 177;
                    break;
                case 39:
                    shift = 128;
                    break;
                case 40:
                    shift = 188;
                    break;
                case 41:
                    shift = 45;
                    break;
                case 42:
                    shift = 193;
                    break;
                case 43:
                    shift = 22;
                    break;
                case 44:
                    shift = 211;
                    break;
                case 45:
                    shift = 73;
                    break;
                case 46:
                    shift = 14;
                    break;
                case 47:
                    shift = 191;
                    break;
                case 48:
                    shift = 120;
                    break;
                case 49:
                    shift = 46;
                    break;
                case 50:
                    shift = 19;
                    break;
                case 51:
                    shift = 236;
                    break;
                case 52:
                    shift = 82;
                    break;
                case 53:
                    shift = 219;
                    break;
                case 54:
                    shift = 170;
                    break;
                case 55:
                    shift = 126;
                    break;
                case 56:
                    shift = 83;
                    break;
                case 57:
                    shift = 35;
                    break;
                case 58:
                    shift = 50;
                    break;
                case 59:
                    shift = 84;
                    break;
                case 60:
                    shift = 208;
                    break;
                case 61:
                    shift = 0;
                    break;
                case 62:
                    shift = 241;
                    break;
                case 63:
                    shift = 196;
                    break;
                case 64:
                    shift = 92;
                    break;
                case 65:
                    shift = 26;
                    break;
                case 66:
                    shift = 220;
                    break;
                case 67:
                    shift = 227;
                    break;
                case 68:
                    shift = 121;
                    break;
                case 69:
                    shift = 113;
                    break;
                case 70:
                    shift = 114;
                    break;
                case 71:
                    shift = 33;
                    break;
                case 72:
                    shift = 171;
                    break;
                case 73:
                    shift = 69;
                    break;
                case 74:
                    shift = 100;
                    break;
                case 75:
                    shift = 103;
                    break;
                case 76:
                    shift = 148;
                    break;
                case 77:
                    shift = 80;
                    break;
                case 78:
                    shift = 116;
                    break;
                case 79:
                    shift = 180;
                    break;
                case 80:
                    shift = 130;
                    break;
                case 81:
                    shift = 38;
                    break;
                case 82:
                    shift = 63;
                    break;
                case 83:
                    shift = 224;
                    break;
                case 84:
                    shift = 15;
                    break;
                case 85:
                    shift = 216;
                    break;
                case 86:
                    shift = 17;
                    break;
                case 87:
                    shift = 233;
                    break;
                case 88:
                    shift = 222;
                    break;
                case 89:
                    shift = 74;
                    break;
                case 90:
                    shift = 61;
                    break;
                case 91:
                    shift = 67;
                    break;
                case 92:
                    shift = 89;
                    break;
                case 93:
                    shift = 206;
                    break;
                case 94:
                    shift = 76;
                    break;
                case 95:
                    shift = 78;
                    break;
                case 96:
                    shift = 53;
                    break;
                case 97:
                    shift = 58;
                    break;
                case 98:
                    shift = 212;
                    break;
                case 99:
                    shift = 29;
                    break;
                case 100:
                    shift = 13;
                    break;
                case 101:
                    shift = 201;
                    break;
                case 102:
                    shift = 77;
                    break;
                case 103:
                    shift = 175;
                    break;
                case 104:
                    shift = 6;
                    break;
                case 105:
                    shift = 242;
                    break;
                case 106:
                    shift = 12;
                    break;
                case 107:
                    shift = 115;
                    break;
                case 108:
                    shift = 32;
                    break;
                case 109:
                    shift = 41;
                    break;
                case 110:
                    shift = 127;
                    break;
                case 111:
                    shift = 197;
                    break;
                case 112:
                    shift = 203;
                    break;
                case 113:
                    shift = 71;
                    break;
                case 114:
                    shift = 156;
                    break;
                case 115:
                    shift = 64;
                    break;
                case 116:
                    shift = 187;
                    break;
                case 117:
                    shift = 145;
                    break;
                case 118:
                    shift = 110;
                    break;
                case 119:
                    shift = 204;
                    break;
                case 120:
                    shift = 99;
                    break;
                case 121:
                    shift = 3;
                    break;
                case 122:
                    shift = 81;
                    break;
                case 123:
                    shift = 245;
                    break;
                case 124:
                    shift = 176;
                    break;
                case 125:
                    shift = 255;
                    break;
                case 126:
                    shift = 119;
                    break;
                case 127:
                    shift = 232;
                    break;
                case 128:
                    shift = 230;
                    break;
                case 129:
                    shift = 135;
                    break;
                case 130:
                    shift = 118;
                    break;
                case 131:
                    shift = 189;
                    break;
                case 132:
                    shift = 218;
                    break;
                case 133:
                    shift = 217;
                    break;
                case 134:
                    shift = 87;
                    break;
                case 135:
                    shift = 165;
                    break;
                case 136:
                    shift = 195;
                    break;
                case 137:
                    shift = 16;
                    break;
                case 138:
                    shift = 129;
                    break;
                case 139:
                    shift = 144;
                    break;
                case 140:
                    shift = 25;
                    break;
                case 141:
                    shift = 229;
                    break;
                case 142:
                    shift = 228;
                    break;
                case 143:
                    shift = 137;
                    break;
                case 144:
                    shift = 51;
                    break;
                case 145:
                    shift = 102;
                    break;
                case 146:
                    shift = 194;
                    break;
                case 147:
                    shift = 62;
                    break;
                case 148:
                    shift = 246;
                    break;
                case 149:
                    shift = 1;
                    break;
                case 150:
                    shift = 240;
                    break;
                case 151:
                    shift = 149;
                    break;
                case 152:
                    shift = 123;
                    break;
                case 153:
                    shift = 169;
                    break;
                case 154:
                    shift = 101;
                    break;
                case 155:
                    shift = 27;
                    break;
                case 156:
                    shift = 10;
                    break;
                case 157:
                    shift = 178;
                    break;
                case 158:
                    shift = 79;
                    break;
                case 159:
                    shift = 42;
                    break;
                case 160:
                    shift = 98;
                    break;
                case 161:
                    shift = 117;
                    break;
                case 162:
                    shift = 143;
                    break;
                case 163:
                    shift = 179;
                    break;
                case 164:
                    shift = 104;
                    break;
                case 165:
                    shift = 107;
                    break;
                case 166:
                    shift = 65;
                    break;
                case 167:
                    shift = 139;
                    break;
                case 168:
                    shift = 237;
                    break;
                case 169:
                    shift = 112;
                    break;
                case 170:
                    shift = 23;
                    break;
                case 171:
                    shift = 162;
                    break;
                case 172:
                    shift = 54;
                    break;
                case 173:
                    shift = 108;
                    break;
                case 174:
                    shift = 181;
                    break;
                case 175:
                    shift = 166;
                    break;
                case 176:
                    shift = 234;
                    break;
                case 177:
                    shift = 109;
                    break;
                case 178:
                    shift = 252;
                    break;
                case 179:
                    shift = 239;
                    break;
                case 180:
                    shift = 30;
                    break;
                case 181:
                    shift = 185;
                    break;
                case 182:
                    shift = 21;
                    break;
                case 183:
                    shift = 173;
                    break;
                case 184:
                    shift = 70;
                    break;
                case 185:
                    shift = 94;
                    break;
                case 186:
                    shift = 248;
                    break;
                case 187:
                    shift = 136;
                    break;
                case 188:
                    shift = 198;
                    break;
                case 189:
                    shift = 97;
                    break;
                case 190:
                    shift = 7;
                    break;
                case 191:
                    shift = 24;
                    break;
                case 192:
                    shift = 167;
                    break;
                case 193:
                    shift = 48;
                    break;
                case 194:
                    shift = 28;
                    break;
                case 195:
                    shift = 59;
                    break;
                case 196:
                    shift = 161;
                    break;
                case 197:
                    shift = 85;
                    break;
                case 198:
                    shift = 56;
                    break;
                case 199:
                    shift = 231;
                    break;
                case 200:
                    shift = 243;
                    break;
                case 201:
                    shift = 223;
                    break;
                case 202:
                    shift = 11;
                    break;
                case 203:
                    shift = 254;
                    break;
                case 204:
                    shift = 90;
                    break;
                case 205:
                    shift = 122;
                    break;
                case 206:
                    shift = 151;
                    break;
                case 207:
                    shift = 153;
                    break;
                case 208:
                    shift = 5;
                    break;
                case 209:
                    shift = 202;
                    break;
                case 210:
                    shift = 88;
                    break;
                case 211:
                    shift = 215;
                    break;
                case 212:
                    shift = 86;
                    break;
                case 213:
                    shift = 190;
                    break;
                case 214:
                    shift = 214;
                    break;
                case 215:
                    shift = 164;
                    break;
                case 216:
                    shift = 186;
                    break;
                case 217:
                    shift = 133;
                    break;
                case 218:
                    shift = 96;
                    break;
                case 219:
                    shift = 111;
                    break;
                case 220:
                    shift = 31;
                    break;
                case 221:
                    shift = 244;
                    break;
                case 222:
                    shift = 160;
                    break;
                case 223:
                    shift = 2;
                    break;
                case 224:
                    shift = 152;
                    break;
                case 225:
                    shift = 8;
                    break;
                case 226:
                    shift = 209;
                    break;
                case 227:
                    shift = 168;
                    break;
                case 228:
                    shift = 183;
                    break;
                case 229:
                    shift = 146;
                    break;
                case 230:
                    shift = 91;
                    break;
                case 231:
                    shift = 249;
                    break;
                case 232:
                    shift = 155;
                    break;
                case 233:
                    shift = 134;
                    break;
                case 234:
                    shift = 55;
                    break;
                case 235:
                    shift = 253;
                    break;
                case 236:
                    shift = 75;
                    break;
                case 237:
                    shift = 147;
                    break;
                case 238:
                    shift = 210;
                    break;
                case 239:
                    shift = 172;
                    break;
                case 240:
                    shift = 150;
                    break;
                case 241:
                    shift = 225;
                    break;
                case 242:
                    shift = 200;
                    break;
                case 243:
                    shift = 182;
                    break;
                case 244:
                    shift = 124;
                    break;
                case 245:
                    shift = 44;
                    break;
                case 246:
                    shift = 66;
                    break;
                case 247:
                    shift = 72;
                    break;
                case 248:
                    shift = 47;
                    break;
                case 249:
                    shift = 157;
                    break;
                case 250:
                    shift = 235;
                    break;
                case 251:
                    shift = 163;
                    break;
                case 252:
                    shift = 247;
                    break;
                case 253:
                    shift = 34;
                    break;
                case 254:
                    shift = 221;
                    break;
                default:
                    shift = 184;
                    break;
            }
            int base = shift;
            int mixed;
            // cipherKey XOR salt supplies two key bytes: the low byte for even positions and the
            // next byte for odd ones, each reduced by base modulo 256. For example, a low byte of
            // 0x10 with base 0x20 gives -16, which the correction turns into 240.
            int evenKey = ((mixed = cipherKey ^ salt) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masking to 16 bits before the shift keeps only bits 8..15, so oddKey lies in 0..255
            // once base is subtracted and the negative case is corrected.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters alternate between the two keys, starting with the even key on the first
            // character. After each XOR, that key is rotated right by three within eight bits and
            // mixed with the character just decoded, so each output depends on every earlier
            // character of the same parity. Example: key 0x11 rotates to 0x22, and with a decoded
            // 'A' (0x41) the next key is 0x22 ^ 0x41 = 0x63.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning makes every caller share one instance per slot. Storing it makes the null
            // check above skip decoding next time.
            Key2.decodedStrings[slot] = new String(chars).intern();
        }
        return Key2.decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and checked exceptions reach
        // callers that do not declare them. The RuntimeException return type lets callers write
        // throw sneakyThrow(t), so the compiler treats that statement as ending the path.
        throw (T) thrown;
    }

    /**
     * Executor given to the constructor; it is assigned once, before the setup step is invoked.
     */
    @NotNull
    private final Executor executor;
    /**
     * Result of invoking a factory method on the ServiceLocator with proxyKey, options, locator
     * and item. It is assigned before the setup step is invoked.
     */
    @NotNull
    private final RemoteTaskProxy listener;
    /**
     * Consumer from the constructor, also assigned before the setup step runs.
     */
    @NotNull
    private final Consumer<Boolean> onResult;
    /**
     * Encrypted constants, one per slot, filled once by the static initializer. decodeString reads
     * an entry's first character to pick its base and decodes a copy.
     */
    private static final String[] encryptedStrings;
    /**
     * Decoded cache with the same 16 slots as encryptedStrings; a null entry means that slot has
     * not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table.
    static {
        // Receives the strings of both packed tables in order. count is the next free index, so
        // more than 16 strings in total would overflow the array.
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length is preset and offset starts at -1, so the increment at the top
        // of the loop starts that chunk at index 0. Every later chunk is preceded by one character
        // holding its length, which the same increment skips.
        char chunkLength = '2';
        int offset = -1;
        chunks: while (true) {
            // Chunks of the first table are decoded with salt 42; the second table switches to 53
            // below.
            int salt = 42;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // stage -1 marks chunks of the first table and stage 0 those of the second. The switch
            // further down uses it to decide what follows a finished chunk.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = salt;
                int decoding;
                // A chunk longer than one character starts in the end check, which finds position
                // 0 below the limit and turns to decoding. A one-character chunk starts decoding
                // directly. Either way, characters are decoded in order from position 0.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        // End of chunk: the decoded characters become an interned string stored at
                        // decoded[count].
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // For the second table, running out of input publishes both arrays and
                            // leaves the outer loop. Otherwise the next length character is read
                            // and the code after the switch starts the next chunk with salt 53.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encryptedStrings = decoded;
                                    decodedStrings = new String[16];
                                    break chunks;
                                // For the first table, remaining input restarts the outer loop
                                // with salt 42. Once that input is used up, the second packed
                                // table is loaded with a preset first-chunk length of 24 and
                                // offset -1, and the code after the switch starts its first chunk
                                // as stage 0.
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            // Shared by both cases whenever a stage-0 chunk begins. Setting salt
                            // 53 and stage 0 before breaking out makes the next pass decode with
                            // the second table's key and end with the second table's rules.
                            salt = 53;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int rollingKey = key;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] targetChars = target;
                        int at = targetIndex;
                        int keyValue = rollingKey;
                        char original = target[targetIndex];
                        int mix;
                        // Each character is XORed with the salt and a mask chosen by its position
                        // modulo 7. For example, position 8 uses the mask for remainder 1, which
                        // is 116, so with salt 42 the character is XORed with 42 ^ 116 = 94.
                        switch (position % 7) {
                            case 0:
                                mix = 2;
                                break;
                            case 1:
                                mix = 116;
                                break;
                            case 2:
                                mix = 3;
                                break;
                            case 3:
                                mix = 87;
                                break;
                            case 4:
                                mix = 38;
                                break;
                            case 5:
                                mix = 5;
                                break;
                            default:
                                mix = 12;
                                break;
                        }
                        targetChars[at] = (char) (original ^ (keyValue ^ mix));
                        position++;
                        // key holds the salt, 42 or 53, which is nonzero, so control returns to
                        // the end check after each character.
                        if (key != 0) {
                            decoding = 1;
                            break;
                        }
                        rollingKey = key;
                        target = buffer;
                        targetIndex = key;
                    }
                }
            }
        }
    }

    /**
     * The key arrives split into keyHigh, keyMid and keyLow, scattered among the other parameters.
     * The body joins them into one key and derives from it the keys for the superclass, the proxy
     * call and the setup call.
     */
    Key2(
            @NotNull AccountStore accountStore,
            @NotNull Item2 item,
            @NotNull ServiceLocator2 locator,
            @NotNull int keyHigh,
            @NotNull ActionOptions options,
            @NotNull Executor executor,
            @NotNull ServiceLocator serviceLocator,
            @NotNull char keyMid,
            @NotNull Consumer onResult,
            @NotNull ActionContext context,
            char keyLow) {
        // Packs keyHigh into bits 32..63, keyMid into bits 16..31 and keyLow into bits 0..15; the
        // shifts by 48 clear everything above each char before placing it. For example, keyHigh 1,
        // keyMid 2 and keyLow 3 give 0x0000000100020003.
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        // Each derived key is the joined key XOR a fixed constant. Splitting superKey into 32, 16
        // and 16 bits reverses the packing above, so the superclass receives its key in the same
        // three-part form.
        long superKey = key ^ 0x734b0258f273L;
        int superKeyHigh = (int) (superKey >>> 32);
        int superKeyMid = (int) (superKey << 32 >>> 48);
        int superKeyLow = (int) (superKey << 48 >>> 48);
        // proxyKey goes whole into the proxy factory's arguments. setupKey is split again because
        // the setup call takes an int and two chars.
        long proxyKey = key ^ 0x16236794ad52L;
        long setupKey = key ^ 0x7b6c86cc9cc9L;
        int setupKeyHigh = (int) (setupKey >>> 32);
        int setupKeyMid = (int) (setupKey << 32 >>> 48);
        int setupKeyLow = (int) (setupKey << 48 >>> 48);
        // The checks run before the superclass constructor, so it is never reached with a null
        // reference; checkNotNullParam always throws. The indices 0 to 7 follow the reference
        // parameters in declaration order, skipping the three key parts, and select which argument
        // string goes into the message.
        if (accountStore == null) {
            checkNotNullParam(0);
        }
        if (item == null) {
            checkNotNullParam(1);
        }
        if (locator == null) {
            checkNotNullParam(2);
        }
        if (options == null) {
            checkNotNullParam(3);
        }
        if (executor == null) {
            checkNotNullParam(4);
        }
        if (serviceLocator == null) {
            checkNotNullParam(5);
        }
        if (onResult == null) {
            checkNotNullParam(6);
        }
        if (context == null) {
            checkNotNullParam(7);
        }
        // Receives accountStore, item, locator, options and context, plus superKey split into an
        // int and two chars.
        super(accountStore, item, superKeyHigh, locator, options, (char) superKeyMid, context, (char) superKeyLow);
        // Any Throwable from the reflective steps, including a checked one unwrapped from
        // InvocationTargetException, is rethrown unchanged through sneakyThrow, so the constructor
        // needs no throws clause.
        try {
            this.executor = executor;
            // The factory method is found by id under the joined key and invoked on serviceLocator
            // with proxyKey, options, locator and item. Its result becomes the final listener
            // field.
            Object[] proxyArgs = ReflectionBridge.args(proxyKey, options, locator, item);
            Method createProxy = ReflectionBridge.findMethod(-3550685735137330850L, key);
            RemoteTaskProxy proxy;
            try {
                proxy = (RemoteTaskProxy) createProxy.invoke(serviceLocator, proxyArgs);
            } catch (InvocationTargetException e) {
                // getTargetException gives callers the exception the invoked method threw rather
                // than the reflection wrapper. Every reflective call in this class follows this
                // pattern.
                throw e.getTargetException();
            }
            listener = proxy;
            this.onResult = onResult;
            // The setup method is invoked on this only after all three final fields are assigned.
            // setupKey is split into the same int, char, char layout that addLinks takes.
            Object[] setupArgs = ReflectionBridge.args(setupKeyHigh, (char) setupKeyMid, (char) setupKeyLow);
            Method setup = ReflectionBridge.findMethod(-4030804572580858820L, key);
            try {
                setup.invoke(this, setupArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets a series of properties on this through one setter method resolved by id. It takes its
     * key as three parts that are joined exactly as in the constructor.
     */
    private void addLinks(int keyHigh, char keyMid, char keyLow) {
        try {
            // The joined key yields four keys by XOR. messageKey is for the message lookups,
            // linkKey for each LinkEntry, propertyKey for every property set and itemsKey for
            // reading the item list.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long messageKey = key ^ 0x760524080d14L;
            long linkKey = key ^ 0x5c08a894265aL;
            long propertyKey = key ^ 0x5693b05e0e0cL;
            long itemsKey = key ^ 0x3983cbf702f8L;
            // table is copied into tableCopy below; a null table there skips the license check and
            // goes straight to the last link.
            int[] table = ClassCache.getTable();
            Object firstLinkProperty = ReflectionBridge.getField(5996585286076495911L, key).get(null);
            // The first link's text comes from a static method invoked with a decoded key,
            // messageKey and an empty argument array. The text is wrapped in a LinkEntry with the
            // external link arrow icon and a second decoded string.
            Object[] messageArgs = ReflectionBridge.args(decodeString(1245558210 - 15151, -1245558210 - -18389, (int) key), messageKey, new Object[0]);
            Method message = ReflectionBridge.findMethod(5855273844705101171L, key);
            String text;
            try {
                text = (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstLinkArgs = ReflectionBridge.args(firstLinkProperty,
                    new LinkEntry(text, AllIcons.Ide.External_link_arrow, linkKey,
                    decodeString(1245558210 - 15152, 1245558210 - (char) -24905, (int) key)), propertyKey);
            // Every property is set through this same method id, with the property's static field
            // value, the new value and propertyKey.
            Method setProperty = ReflectionBridge.findMethod(5976998354013188276L, key);
            try {
                setProperty.invoke(this, firstLinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int[] tableCopy = table;
            // A second static property is set to false right after the first link.
            Object[] flagArgs = ReflectionBridge.args(ReflectionBridge.getField(5996681573816131257L, key).get(null), Boolean.valueOf(false), propertyKey);
            Method setFlag = ReflectionBridge.findMethod(5976998354013188276L, key);
            try {
                setFlag.invoke(this, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Builds the detail text of the second link. The item list is read from an object held
            // in an instance field, streamed by a static method, mapped to each DisplayItem's
            // primaryText and joined into one string.
            Object source = ReflectionBridge.getField(5940811876765946841L, key).get(this);
            Object[] itemsArgs = ReflectionBridge.args(itemsKey);
            Method getItems = ReflectionBridge.findMethod(5996687256180859208L, key);
            Object itemList;
            try {
                itemList = getItems.invoke(source, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionBridge.args(itemList);
            Method toStream = ReflectionBridge.findMethod(5935090699183640869L, key);
            Object stream;
            try {
                // The stream helper is static and takes the item list as its only argument.
                stream = toStream.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args((Function<DisplayItem, String>) DisplayItem::primaryText);
            Method map = ReflectionBridge.findMethod(5935129195007656240L, key);
            Object mapped;
            try {
                mapped = map.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] joinArgs = ReflectionBridge.args("");
            Method join = ReflectionBridge.findMethod(5917400475450325710L, key);
            Object joined;
            try {
                joined = join.invoke(mapped, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The join result is cast to String and becomes the detail text of the second link.
            String primaryTexts = (String) joined;
            // Decides whether the last link is added. First the second link, a false checkbox
            // value and a null value for the property that later holds the last link are set. Then
            // a null table skips to the last link, a missing non-commercial AI license returns
            // with that property left null, and an available license sets the checkbox property to
            // true before continuing.
            nonCommercial: {
                IllegalArgumentException e;
                try {
                    Object secondLinkProperty = ReflectionBridge.getField(5996800935663048808L, key).get(null);
                    Object[] secondMessageArgs = ReflectionBridge.args(decodeString(1245558210 - 15153, 1245558210 - 15993, (int) key), messageKey, new Object[0]);
                    Method secondMessage = ReflectionBridge.findMethod(5855273844705101171L, key);
                    String secondText;
                    try {
                        secondText = (String) secondMessage.invoke(null, secondMessageArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] secondLinkArgs = ReflectionBridge.args(secondLinkProperty, new LinkEntry(secondText, AllIcons.Ide.External_link_arrow, linkKey, primaryTexts), propertyKey);
                    Method setSecondLink = ReflectionBridge.findMethod(5976998354013188276L, key);
                    try {
                        setSecondLink.invoke(this, secondLinkArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] checkboxArgs = ReflectionBridge.args(ReflectionBridge.getField(6108869751497236823L, key).get(null), Boolean.valueOf(false), propertyKey);
                    Method setCheckbox = ReflectionBridge.findMethod(5976998354013188276L, key);
                    try {
                        setCheckbox.invoke(this, checkboxArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // Clears the same property id that receives the last link below, so it stays
                    // empty whenever the method returns early.
                    Object[] clearArgs = ReflectionBridge.args(ReflectionBridge.getField(6108929479076734339L, key).get(null), null, propertyKey);
                    Method clear = ReflectionBridge.findMethod(5976998354013188276L, key);
                    try {
                        clear.invoke(this, clearArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    if (tableCopy == null) {
                        break nonCommercial;
                    }
                    // Without a non-commercial AI license the method stops here: the checkbox
                    // stays false and no last link is set.
                    if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
                        return;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw unwrap(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw unwrap(e);
                    }
                }
                try {
                    // License available: the checkbox property becomes true and control leaves
                    // nonCommercial to build the last link.
                    Object[] checkboxArgs = ReflectionBridge.args(ReflectionBridge.getField(6108869751497236823L, key).get(null), Boolean.valueOf(true), propertyKey);
                    Method setCheckbox = ReflectionBridge.findMethod(5976998354013188276L, key);
                    try {
                        setCheckbox.invoke(this, checkboxArgs);
                        break nonCommercial;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw unwrap(e);
            }
            // The last link repeats the second link's steps, using a third decoded message key and
            // each item's secondaryText instead of primaryText.
            Object lastLinkProperty = ReflectionBridge.getField(6108929479076734339L, key).get(null);
            Object[] lastMessageArgs = ReflectionBridge.args(decodeString(1245558210 - 15154, -1245558210 - -14548, (int) key), messageKey, new Object[0]);
            Method lastMessage = ReflectionBridge.findMethod(5855273844705101171L, key);
            String lastText;
            try {
                lastText = (String) lastMessage.invoke(null, lastMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Icon icon = AllIcons.Ide.External_link_arrow;
            // The item list is read again from the same instance field and streamed anew for the
            // secondary texts.
            Object lastSource = ReflectionBridge.getField(5940811876765946841L, key).get(this);
            Object[] lastItemsArgs = ReflectionBridge.args(itemsKey);
            Method lastGetItems = ReflectionBridge.findMethod(5996687256180859208L, key);
            Object lastItemList;
            try {
                lastItemList = lastGetItems.invoke(lastSource, lastItemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lastStreamArgs = ReflectionBridge.args(lastItemList);
            Method lastToStream = ReflectionBridge.findMethod(5935090699183640869L, key);
            Object lastStream;
            try {
                lastStream = lastToStream.invoke(null, lastStreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lastMapArgs = ReflectionBridge.args((Function<DisplayItem, String>) DisplayItem::secondaryText);
            Method lastMap = ReflectionBridge.findMethod(5935129195007656240L, key);
            Object lastMapped;
            try {
                lastMapped = lastMap.invoke(lastStream, lastMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lastJoinArgs = ReflectionBridge.args("");
            Method lastJoin = ReflectionBridge.findMethod(5917400475450325710L, key);
            Object lastJoined;
            try {
                lastJoined = lastJoin.invoke(lastMapped, lastJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // All links use the same icon and linkKey; only the message text and the detail string
            // differ.
            Object[] lastLinkArgs = ReflectionBridge.args(lastLinkProperty, new LinkEntry(lastText, icon, linkKey, (String) lastJoined), propertyKey);
            Method setLastLink = ReflectionBridge.findMethod(5976998354013188276L, key);
            try {
                setLastLink.invoke(this, lastLinkArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Chooses the items to request, updates the checkbox and the state property, then sends the
     * request and registers a completion callback. The method returns without waiting for the
     * outcome.
     */
    @Override
    public void loadItems() {
        try {
            // This method has no key parameter, so it uses a fixed key. checkKey is split into
            // three parts for the check method, while propertyKey and requestKey are passed whole.
            long key = 79418873038282L;
            long checkKey = key ^ 0x3ebd3d1ecfb3L;
            int checkKeyHigh = (int) (checkKey >>> 32);
            int checkKeyMid = (int) (checkKey << 32 >>> 48);
            int checkKeyLow = (int) (checkKey << 48 >>> 48);
            long propertyKey = key ^ 0x3097dfd41b01L;
            long requestKey = key ^ 0x4bfb7a1c67b3L;
            List list;
            // Picks the item list. If the check method on this returns true for one static field
            // value, a list is built from a single decoded string; otherwise a no-argument static
            // factory supplies it.
            select: {
                try {
                    Object[] checkArgs = ReflectionBridge.args(checkKeyHigh, (char) checkKeyMid, ReflectionBridge.getField(5058976260428581812L, key).get(null), (char) checkKeyLow);
                    Method check = ReflectionBridge.findMethod(5141005184563974578L, key);
                    Object checked;
                    try {
                        checked = check.invoke(this, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The invoked method's result is unboxed as Boolean, so it must not be null.
                    if ((Boolean) checked) {
                        Object[] listArgs = ReflectionBridge.args(decodeString(632805960 - 27310, -632805960 - -(char) -14014, (int) key));
                        Method listOf = ReflectionBridge.findMethod(5137947404874291484L, key);
                        try {
                            list = (List) listOf.invoke(null, listArgs);
                            break select;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                // Reached when the check returns false; the list factory here takes no arguments.
                Object[] emptyArgs = ReflectionBridge.emptyArgs();
                Method emptyList = ReflectionBridge.findMethod(4929485981079221659L, key);
                try {
                    list = (List) emptyList.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List items = list;
            // The same check method, called with a different static field value, decides whether
            // the checkbox held in an instance field is enabled.
            Object checkBox = ReflectionBridge.getField(4740822187913072302L, key).get(this);
            Object[] enabledArgs = ReflectionBridge.args(checkKeyHigh, (char) checkKeyMid, ReflectionBridge.getField(4740732023072961626L, key).get(null), (char) checkKeyLow);
            Method isEnabled = ReflectionBridge.findMethod(5141005184563974578L, key);
            Object enabled;
            try {
                enabled = isEnabled.invoke(this, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Boolean from the check is passed straight to the checkbox's enable method.
            Object[] setEnabledArgs = ReflectionBridge.args((Boolean) enabled);
            Method setEnabled = ReflectionBridge.findMethod(4914460434409193057L, key);
            try {
                setEnabled.invoke(checkBox, setEnabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A new state object from a no-argument static factory is stored in a property before
            // the request starts.
            Object stateProperty = ReflectionBridge.getField(5151671013585989803L, key).get(null);
            Object[] noArgs = ReflectionBridge.emptyArgs();
            Method createState = ReflectionBridge.findMethod(5149499958506406668L, key);
            Object state;
            try {
                state = createState.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stateArgs = ReflectionBridge.args(stateProperty, state, propertyKey);
            Method setState = ReflectionBridge.findMethod(5188136125881312697L, key);
            try {
                setState.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Looking up the proxy, sending the request and attaching the callback all happen
            // while holding the monitor of the ServiceLocator2 in an instance field. They
            // therefore do not interleave with other code synchronized on that object.
            synchronized ((ServiceLocator2) ReflectionBridge.getField(5151949651653707476L, key).get(this)) {
                Object proxy = ReflectionBridge.getField(4740773264598591941L, key).get(this);
                // The chosen item list and requestKey are sent through the proxy field. The
                // returned future is what the callback is attached to.
                Object[] requestArgs = ReflectionBridge.args(items, requestKey);
                Method request = ReflectionBridge.findMethod(4740955132262121994L, key);
                Object future;
                try {
                    future = request.invoke(proxy, requestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The callback branches on error. A null error stores the wrapped result and marks
                // the work done. A non-null error stores a wrapped null result and then a
                // description of the error.
                Object[] callbackArgs = ReflectionBridge.args((BiConsumer<ActionState, Throwable>) (result, error) -> {
                    try {
                        // The callback uses its own fixed key, separate from the one in loadItems,
                        // to derive the keys for the reset, status, property, success and error
                        // calls.
                        long callbackKey = 92267012420559L;
                        long resetKey = callbackKey ^ 0x274c4e9c980bL;
                        long statusKey = callbackKey ^ 0x6d6f0bffd665L;
                        long callbackPropertyKey = callbackKey ^ 0x2b466c1cad04L;
                        long successKey = callbackKey ^ 0x43bf293511c7L;
                        int successKeyHigh = (int) (successKey >>> 32);
                        int successKeyMid = (int) (successKey << 32 >>> 48);
                        int successKeyLow = (int) (successKey << 48 >>> 48);
                        long errorKey = callbackKey ^ 0x23e17405a115L;
                        int errorKeyHigh = (int) (errorKey >>> 32);
                        int errorKeyMid = (int) (errorKey << 32 >>> 48);
                        int errorKeyLow = (int) (errorKey << 48 >>> 48);
                        int[] callbackTable = ClassCache.getTable();
                        reportError: {
                            IllegalArgumentException e2;
                            clearResult: {
                                IllegalArgumentException e3;
                                handleFailure: {
                                    try {
                                        // A null table goes straight to the reporting step that
                                        // describes error. Otherwise a non-null error jumps to
                                        // clearResult.
                                        if (callbackTable == null) {
                                            break reportError;
                                        }
                                        if (error != null) {
                                            break clearResult;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        try {
                                            throw unwrap(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break handleFailure;
                                        }
                                    }
                                    try {
                                        try {
                                            // Success path, in this order: a static reset call, a
                                            // status update on this, the wrapped result stored in
                                            // the result property, a report call, and the done
                                            // property set to true.
                                            Object[] resetArgs = ReflectionBridge.args(resetKey);
                                            Method reset = ReflectionBridge.findMethod(-590277966172180064L, callbackKey);
                                            try {
                                                reset.invoke(null, resetArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            Object[] statusArgs = ReflectionBridge.args(ReflectionBridge.getField(-1076393094002450575L, callbackKey).get(null), statusKey);
                                            Method updateStatus = ReflectionBridge.findMethod(-1048885527255874627L, callbackKey);
                                            try {
                                                updateStatus.invoke(this, statusArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            Object resultProperty = ReflectionBridge.getField(-1046116404036598098L, callbackKey).get(null);
                                            Object[] wrapArgs = ReflectionBridge.args(result);
                                            Method wrap = ReflectionBridge.findMethod(-1046503613941852127L, callbackKey);
                                            Object wrapped;
                                            try {
                                                wrapped = wrap.invoke(null, wrapArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            Object[] resultArgs = ReflectionBridge.args(resultProperty, wrapped, callbackPropertyKey);
                                            Method setResult = ReflectionBridge.findMethod(-1010234031334337604L, callbackKey);
                                            try {
                                                setResult.invoke(this, resultArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            // The report passes the same static field id that the
                                            // error path uses as its property, plus the success
                                            // key parts and a trailing null.
                                            Object[] successArgs = ReflectionBridge.args(successKeyHigh, (char) successKeyMid,
                                                    ReflectionBridge.getField(-1048148306750991567L, callbackKey).get(null), (char) successKeyLow, null);
                                            Method report = ReflectionBridge.findMethod(-1049291442629702701L, callbackKey);
                                            try {
                                                report.invoke(this, successArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            Object[] doneArgs = ReflectionBridge.args(ReflectionBridge.getField(-1077305284232150040L, callbackKey).get(null),
                                                    Boolean.valueOf(true), callbackPropertyKey);
                                            Method setDone = ReflectionBridge.findMethod(-1010234031334337604L, callbackKey);
                                            try {
                                                setDone.invoke(this, doneArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            if (callbackTable == null) {
                                                break clearResult;
                                            }
                                            // After a successful update the callback returns here,
                                            // so none of the error steps run.
                                            return;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        throw unwrap(e2);
                                    }
                                }
                                try {
                                    throw unwrap(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    throw unwrap(e2);
                                }
                            }
                            // Failure path: the result property is set to the wrapped value of
                            // null. Control then breaks to reportError so the description is
                            // stored as well.
                            try {
                                Object resultProperty = ReflectionBridge.getField(-1046116404036598098L, callbackKey).get(null);
                                Object[] wrapArgs = ReflectionBridge.args(null);
                                Method wrap = ReflectionBridge.findMethod(-1046503613941852127L, callbackKey);
                                Object wrapped;
                                try {
                                    wrapped = wrap.invoke(null, wrapArgs);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                                Object[] resultArgs = ReflectionBridge.args(resultProperty, wrapped, callbackPropertyKey);
                                Method setResult = ReflectionBridge.findMethod(-1010234031334337604L, callbackKey);
                                try {
                                    setResult.invoke(this, resultArgs);
                                    break reportError;
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw unwrap(e2);
                        }
                        // Describes error through a static method that takes the error key parts
                        // and the throwable, then stores that description in the error property.
                        Object errorProperty = ReflectionBridge.getField(-1048148306750991567L, callbackKey).get(null);
                        Object[] errorArgs = ReflectionBridge.args(errorKeyHigh, (char) errorKeyMid, error, (char) errorKeyLow);
                        Method describe = ReflectionBridge.findMethod(-1049236236582594850L, callbackKey);
                        Object description;
                        try {
                            description = describe.invoke(null, errorArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] reportArgs = ReflectionBridge.args(errorProperty, description, callbackPropertyKey);
                        Method setError = ReflectionBridge.findMethod(-1010234031334337604L, callbackKey);
                        try {
                            setError.invoke(this, reportArgs);
                            return;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        // Any throwable escapes the BiConsumer unchanged through sneakyThrow.
                        throw sneakyThrow(thrown);
                    }
                }, ReflectionBridge.getField(4740915446820294542L, key).get(this));
                // Attaches the callback to the future; this call and the request above are the
                // last steps taken under the lock.
                Method whenComplete = ReflectionBridge.findMethod(5149654444684454707L, key);
                try {
                    whenComplete.invoke(future, callbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            // As in the constructor, any failure leaves loadItems as the original throwable.
            throw sneakyThrow(thrown);
        }
    }
}
