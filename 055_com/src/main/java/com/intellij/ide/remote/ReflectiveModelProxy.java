package com.intellij.ide.remote;

import com.intellij.ide.session.AppInfoSource;
import com.intellij.ide.session.ErrorContext;
import com.intellij.ide.session.Handler;
import com.intellij.ide.session.Holder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.shared.handle.Handle;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReflectiveModelProxy {
    private @NotNull
    final AppInfoSource context;
    final private @NotNull
    Collection<Handler<?>> handlers;
    private @Nullable
    volatile Handler<?> active;
    final LicenseSession registry;
    private static final String[] stringTable;
    private static final String[] stringCache;

    // Builds the table of string fragments that decode() reads from.
    static {
        final String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        int seed = 97;
        boolean lastBlock = false;
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 99;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\n';
            position = -1;
            seed = 5;
            lastBlock = true;
        }
        stringTable = decoded;
        stringCache = new String[14];
    }

    ReflectiveModelProxy(@NotNull final LicenseSession registry, final long _dispatch_key_, final AppInfoSource context) {
        try {
            final long primaryKey = _dispatch_key_ ^ 0x438bc8b8a0c4L;
            final long leafKey = _dispatch_key_ ^ 0x10325467c228L;
            final long detachableKey = _dispatch_key_ ^ 0x76b93880dc0bL;
            final long terminalKey = _dispatch_key_ ^ 0xafcd1830fc8L;
            final long optionsKey = _dispatch_key_ ^ 0x7ddc07500631L;
            final long firstCheckKey = _dispatch_key_ ^ 0x464a93b3149dL;
            final long secondCheckKey = _dispatch_key_ ^ 0x4eeaddda9169L;
            final int flag = LicenseSession.controlFlag();
            this.registry = registry;
            this.context = context;
            List list = (List) invoke(null, ReflectionHelper.args(
                    new PrimaryHandler(primaryKey, context, registry),
                    new LeafHandler(registry, leafKey, context),
                    new DetachableHandler((int) (detachableKey >>> 32), (int) (detachableKey << 32 >>> 48), context,
                            (char) (int) (detachableKey << 48 >>> 48), registry),
                    new TerminalHandler(context, (int) (terminalKey >>> 32), (int) (terminalKey << 32 >>> 48),
                            (char) (int) (terminalKey << 48 >>> 48))),
                    -585312023591221882L, _dispatch_key_);
            boolean enabled = (Boolean) invoke(invoke(context, ReflectionHelper.args((int) (optionsKey >>> 32),
                    (int) (optionsKey << 32 >>> 48), (char) (int) (optionsKey << 48 >>> 48)), -626077231815316857L, _dispatch_key_),
                    ReflectionHelper.args(firstCheckKey), -585062092047149283L, _dispatch_key_);
            if (flag != 0) {
                if (!enabled) {
                    list = (List) invoke(invoke(invoke(list, ReflectionHelper.noArgs(), -597429252667065714L, _dispatch_key_),
                            ReflectionHelper.args((Predicate<Handler>) ReflectiveModelProxy::isHandlerItem), -597550230388565431L, _dispatch_key_),
                            ReflectionHelper.noArgs(), -585174507191156635L, _dispatch_key_);
                }
                enabled = (Boolean) invoke(invoke(context, ReflectionHelper.args((int) (optionsKey >>> 32),
                        (int) (optionsKey << 32 >>> 48), (char) (int) (optionsKey << 48 >>> 48)), -626077231815316857L, _dispatch_key_),
                        ReflectionHelper.args(secondCheckKey), -584948259329817421L, _dispatch_key_);
            }
            if (!enabled) {
                list = (List) invoke(invoke(invoke(list, ReflectionHelper.noArgs(), -597429252667065714L, _dispatch_key_),
                        ReflectionHelper.args((Predicate<Handler>) ReflectiveModelProxy::isLeaf), -597550230388565431L, _dispatch_key_),
                        ReflectionHelper.noArgs(), -585174507191156635L, _dispatch_key_);
            }
            this.handlers = list;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    public ErrorContext getParent(final long _dispatch_key_) {
        try {
            final long parentKey = _dispatch_key_ ^ 0x517492f594d4L;
            return (ErrorContext) invoke(ReflectionHelper.field(7278429975092615958L, _dispatch_key_).get(this),
                    ReflectionHelper.args((int) (parentKey >>> 32), (int) (parentKey << 32 >>> 48), (char) (int) (parentKey << 48 >>> 48)),
                    7325833476829460578L, _dispatch_key_);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    public String getName(final long _dispatch_key_) {
        try {
            final long parentKey = _dispatch_key_ ^ 0x7c3628954a94L;
            final long nameKey = _dispatch_key_ ^ 0x27451eaacadaL;
            return (String) invoke(invoke(this, ReflectionHelper.args(parentKey), 3409171209074809091L, _dispatch_key_),
                    ReflectionHelper.args(nameKey), 3419809428190306612L, _dispatch_key_);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    public String getTitle(final long _dispatch_key_) {
        try {
            final long parentKey = _dispatch_key_ ^ 0x2717b965c085L;
            final long titleKey = _dispatch_key_ ^ 0x63fe2505a89eL;
            return (String) invoke(invoke(this, ReflectionHelper.args(parentKey), -6530619649731325166L, _dispatch_key_),
                    ReflectionHelper.args((int) (titleKey >>> 32), (int) (titleKey << 32 >>> 48), (char) (int) (titleKey << 48 >>> 48)),
                    -6528409255775625641L, _dispatch_key_);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    public Date getTimestamp(final long _dispatch_key_) {
        try {
            final long parentKey = _dispatch_key_ ^ 0x76030ff61a2eL;
            final long timestampKey = _dispatch_key_ ^ 0x247d31905c30L;
            return (Date) invoke(invoke(this, ReflectionHelper.args(parentKey), 6662536488304461756L, _dispatch_key_),
                    ReflectionHelper.args(timestampKey), 6686047147953918936L, _dispatch_key_);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    public AppInfoSource getContext(final long _dispatch_key_) {
        try {
            return ((AppInfoSource) ReflectionHelper.field(5107477729070512373L, _dispatch_key_).get(this));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Nullable
    public Handle findPrimary(final long _dispatch_key_) {
        try {
            final long activeKey = _dispatch_key_ ^ 0x7e159414d19aL;
            final int flag = LicenseSession.branchFlag();
            final Handler current = (Handler) invoke(this, ReflectionHelper.args((int) (activeKey >>> 32),
                    (int) (activeKey << 32 >>> 48), (char) (int) (activeKey << 48 >>> 48)), -4313993261886428543L, _dispatch_key_);
            Object result = current;
            if (_dispatch_key_ >= 0L) {
                if (flag == 0 && current == null) {
                    return null;
                }
                result = invoke(current, ReflectionHelper.noArgs(), -4296715209892271823L, _dispatch_key_);
            }
            return (Handle) result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Nullable
    public Handler getActive(final int _dispatch_arg_0, final int _dispatch_arg_1, final char _dispatch_arg_2) {
        try {
            return ((Handler) ReflectionHelper.field(1514945626978480700L,
                    (long) _dispatch_arg_0 << 32 | (long) _dispatch_arg_1 << 48 >>> 32 | (long) _dispatch_arg_2 << 48 >>> 48).get(this));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public void setActive(@Nullable final long _dispatch_key_, @Nullable final Handler value, boolean shouldRefresh) {
        try {
            final long updateKey = _dispatch_key_ ^ 0x3dbb2dff16f7L;
            final long reporterKey = _dispatch_key_ ^ 0x9bd85036953L;
            final long nameKey = _dispatch_key_ ^ 0x71439bc2fbfcL;
            final long reportKey = _dispatch_key_ ^ 0x2372d90210bbL;
            final long refreshKey = _dispatch_key_ ^ 0x1c2691d1a128L;
            final long detachKey = _dispatch_key_ ^ 0x7774b81c14a4L;
            final long releaseKey = _dispatch_key_ ^ 0x7774b81c14a4L;
            final int flag = LicenseSession.branchFlag();
            final Handler previous = (Handler) ReflectionHelper.field(-6989769929842230843L, _dispatch_key_).get(this);
            ReflectionHelper.field(-6989769929842230843L, _dispatch_key_).set(this, value);
            boolean refresh = shouldRefresh;
            if (flag == 0 && refresh) {
                if (_dispatch_key_ < 0L) {
                    return;
                }
                refresh = value instanceof Holder;
            }
            if (refresh) {
                final Handle handle = (Handle) invoke(value, ReflectionHelper.noArgs(), -7044742450743594158L, _dispatch_key_);
                try {
                    invoke((Holder) value, ReflectionHelper.args(updateKey, handle), -6989706889214689437L, _dispatch_key_);
                } catch (final HandlerException e) {
                    final Logger logger = (Logger) ReflectionHelper.field(-7041907602671255263L, _dispatch_key_).get(null);
                    String message = e.getMessage();
                    if (flag == 0) {
                        message = message == null
                                ? decode(-733860930 + -(char) -20686, 733860930 + (char) -10964, (int) _dispatch_key_)
                                : e.getMessage();
                    }
                    logger.error(decode(-733860930 + -(char) -20687, 733860930 + (char) -15804, (int) _dispatch_key_)
                            + message, e);
                    final Object reporter = invoke(ReflectionHelper.field(-6989592710241652462L, _dispatch_key_).get(this),
                            ReflectionHelper.args((int) (reporterKey >>> 32), (int) (reporterKey << 32 >>> 48),
                                    (char) (int) (reporterKey << 48 >>> 48)), -7024766048712942170L, _dispatch_key_);
                    final Object name = invoke(this, ReflectionHelper.args(nameKey), -7050453028340291477L, _dispatch_key_);
                    invoke(reporter, ReflectionHelper.args(reportKey, name, e), -6990148604070248367L, _dispatch_key_);
                }
            }

            if (_dispatch_key_ >= 0L && flag == 0) {
                if (previous == value) {
                    return;
                }
                // The handler that was active before gets released according to its kind.
                if (previous instanceof RefreshableHandler) {
                    invoke((RefreshableHandler) previous, ReflectionHelper.args(refreshKey), -7016677769806502844L, _dispatch_key_);
                    return;
                }
                if (previous instanceof DetachableHandler) {
                    invoke((DetachableHandler) previous, ReflectionHelper.args(detachKey, null), -7039450933439440014L, _dispatch_key_);
                    return;
                }
                if (previous instanceof LeafHandler) {
                    invoke((LeafHandler) previous, ReflectionHelper.args(releaseKey, null), -7039672163404820091L, _dispatch_key_);
                    return;
                }
                if (previous instanceof TerminalHandler) {
                    invoke((TerminalHandler) previous, ReflectionHelper.args(releaseKey, null), -7039672163404820091L, _dispatch_key_);
                }
                return;
            }

            final boolean refreshable = previous instanceof RefreshableHandler;
            if (flag == 0) {
                if (refreshable) {
                    invoke((LeafHandler) previous, ReflectionHelper.args(releaseKey, null), -7039672163404820091L, _dispatch_key_);
                }
                return;
            }
            if (refreshable) {
                invoke((TerminalHandler) previous, ReflectionHelper.args(releaseKey, null), -7039672163404820091L, _dispatch_key_);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    public Collection getHandlers(final long _dispatch_key_) {
        try {
            return ((Collection) ReflectionHelper.field(-6929200690800774681L, _dispatch_key_).get(this));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public Handler findByType(final Class type, final long _dispatch_key_) {
        try {
            final long handlersKey = _dispatch_key_ ^ 0x6b315900884eL;
            final int flag = LicenseSession.controlFlag();
            final Iterator it = (Iterator) invoke(invoke(this, ReflectionHelper.args(handlersKey), 1676307263455091982L, _dispatch_key_),
                    ReflectionHelper.noArgs(), 1676928668107646530L, _dispatch_key_);
            while ((Boolean) invoke(it, ReflectionHelper.noArgs(), 1676858844695621542L, _dispatch_key_)) {
                final Handler candidate = (Handler) invoke(it, ReflectionHelper.noArgs(), 1676782868389969156L, _dispatch_key_);
                if (_dispatch_key_ < 0L) {
                    return (Handler) (Object) type;
                }
                if (flag == 0 || type.isAssignableFrom(candidate.getClass())) {
                    return (Handler) type.cast(candidate);
                }
            }
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static boolean isLeaf(final Handler item) {
        final int flag = LicenseSession.controlFlag();
        boolean result = item instanceof LeafHandler;
        if (flag != 0) {
            result = !result;
        }
        return result;
    }

    private static boolean isHandlerItem(final Handler item) {
        final int flag = LicenseSession.controlFlag();
        boolean result = item instanceof PrimaryHandler;
        if (flag != 0) {
            result = !result;
        }
        return result;
    }

    // Calls the method resolved for the key and rethrows what that method threw.
    private static Object invoke(final Object target, final Object[] args, final long methodKey, final long _dispatch_key_)
            throws Throwable {
        final Method method = ReflectionHelper.method(methodKey, _dispatch_key_);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffe38f) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = stringTable[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 7; break;
                case 1: shift = 254; break;
                case 2: shift = 115; break;
                case 3: shift = 107; break;
                case 4: shift = 244; break;
                case 5: shift = 203; break;
                case 6: shift = 141; break;
                case 7: shift = 129; break;
                case 8: shift = 183; break;
                case 9: shift = 146; break;
                case 10: shift = 14; break;
                case 11: shift = 135; break;
                case 12: shift = 230; break;
                case 13: shift = 95; break;
                case 14: shift = 76; break;
                case 15: shift = 233; break;
                case 16: shift = 249; break;
                case 17: shift = 96; break;
                case 18: shift = 39; break;
                case 19: shift = 49; break;
                case 20: shift = 152; break;
                case 21: shift = 178; break;
                case 22: shift = 237; break;
                case 23: shift = 35; break;
                case 24: shift = 228; break;
                case 25: shift = 25; break;
                case 26: shift = 197; break;
                case 27: shift = 243; break;
                case 28: shift = 18; break;
                case 29: shift = 111; break;
                case 30: shift = 70; break;
                case 31: shift = 148; break;
                case 32: shift = 77; break;
                case 33: shift = 161; break;
                case 34: shift = 194; break;
                case 35: shift = 31; break;
                case 36: shift = 108; break;
                case 37: shift = 167; break;
                case 38: shift = 44; break;
                case 39: shift = 248; break;
                case 40: shift = 17; break;
                case 41: shift = 90; break;
                case 42: shift = 122; break;
                case 43: shift = 173; break;
                case 44: shift = 53; break;
                case 45: shift = 125; break;
                case 46: shift = 88; break;
                case 47: shift = 124; break;
                case 48: shift = 12; break;
                case 49: shift = 126; break;
                case 50: shift = 28; break;
                case 51: shift = 175; break;
                case 52: shift = 119; break;
                case 53: shift = 26; break;
                case 54: shift = 192; break;
                case 55: shift = 181; break;
                case 56: shift = 214; break;
                case 57: shift = 190; break;
                case 58: shift = 101; break;
                case 59: shift = 162; break;
                case 60: shift = 206; break;
                case 61: shift = 113; break;
                case 62: shift = 130; break;
                case 63: shift = 164; break;
                case 64: shift = 139; break;
                case 65: shift = 198; break;
                case 66: shift = 156; break;
                case 67: shift = 104; break;
                case 68: shift = 182; break;
                case 69: shift = 163; break;
                case 70: shift = 16; break;
                case 71: shift = 189; break;
                case 72: shift = 66; break;
                case 73: shift = 42; break;
                case 74: shift = 232; break;
                case 75: shift = 240; break;
                case 76: shift = 200; break;
                case 77: shift = 116; break;
                case 78: shift = 142; break;
                case 79: shift = 27; break;
                case 80: shift = 250; break;
                case 81: shift = 87; break;
                case 82: shift = 86; break;
                case 83: shift = 213; break;
                case 84: shift = 138; break;
                case 85: shift = 33; break;
                case 86: shift = 133; break;
                case 87: shift = 136; break;
                case 88: shift = 216; break;
                case 89: shift = 169; break;
                case 90: shift = 56; break;
                case 91: shift = 32; break;
                case 92: shift = 72; break;
                case 93: shift = 225; break;
                case 94: shift = 8; break;
                case 95: shift = 187; break;
                case 96: shift = 105; break;
                case 97: shift = 234; break;
                case 98: shift = 41; break;
                case 99: shift = 174; break;
                case 100: shift = 30; break;
                case 101: shift = 196; break;
                case 102: shift = 176; break;
                case 103: shift = 22; break;
                case 104: shift = 128; break;
                case 105: shift = 218; break;
                case 106: shift = 149; break;
                case 107: shift = 3; break;
                case 108: shift = 171; break;
                case 109: shift = 150; break;
                case 110: shift = 59; break;
                case 111: shift = 80; break;
                case 112: shift = 188; break;
                case 113: shift = 219; break;
                case 114: shift = 99; break;
                case 115: shift = 106; break;
                case 116: shift = 205; break;
                case 117: shift = 246; break;
                case 118: shift = 253; break;
                case 119: shift = 89; break;
                case 120: shift = 166; break;
                case 121: shift = 78; break;
                case 122: shift = 85; break;
                case 123: shift = 36; break;
                case 124: shift = 15; break;
                case 125: shift = 247; break;
                case 126: shift = 199; break;
                case 127: shift = 37; break;
                case 128: shift = 84; break;
                case 129: shift = 215; break;
                case 130: shift = 11; break;
                case 131: shift = 57; break;
                case 132: shift = 180; break;
                case 133: shift = 207; break;
                case 134: shift = 109; break;
                case 135: shift = 92; break;
                case 136: shift = 62; break;
                case 137: shift = 184; break;
                case 138: shift = 208; break;
                case 139: shift = 61; break;
                case 140: shift = 73; break;
                case 141: shift = 210; break;
                case 142: shift = 5; break;
                case 143: shift = 10; break;
                case 144: shift = 52; break;
                case 145: shift = 177; break;
                case 146: shift = 23; break;
                case 147: shift = 193; break;
                case 148: shift = 212; break;
                case 149: shift = 224; break;
                case 150: shift = 123; break;
                case 151: shift = 227; break;
                case 152: shift = 239; break;
                case 153: shift = 137; break;
                case 154: shift = 65; break;
                case 155: shift = 231; break;
                case 156: shift = 140; break;
                case 157: shift = 19; break;
                case 158: shift = 144; break;
                case 159: shift = 58; break;
                case 160: shift = 43; break;
                case 161: shift = 40; break;
                case 162: shift = 153; break;
                case 163: shift = 48; break;
                case 164: shift = 211; break;
                case 165: shift = 1; break;
                case 166: shift = 235; break;
                case 167: shift = 223; break;
                case 168: shift = 74; break;
                case 169: shift = 102; break;
                case 170: shift = 50; break;
                case 171: shift = 117; break;
                case 172: shift = 195; break;
                case 173: shift = 6; break;
                case 174: shift = 201; break;
                case 175: shift = 38; break;
                case 176: shift = 114; break;
                case 177: shift = 168; break;
                case 178: shift = 242; break;
                case 179: shift = 204; break;
                case 180: shift = 145; break;
                case 181: shift = 151; break;
                case 182: shift = 158; break;
                case 183: shift = 67; break;
                case 184: shift = 236; break;
                case 185: shift = 121; break;
                case 186: shift = 209; break;
                case 187: shift = 241; break;
                case 188: shift = 91; break;
                case 189: shift = 221; break;
                case 190: shift = 68; break;
                case 191: shift = 98; break;
                case 192: shift = 245; break;
                case 193: shift = 222; break;
                case 194: shift = 69; break;
                case 195: shift = 186; break;
                case 196: shift = 47; break;
                case 197: shift = 81; break;
                case 198: shift = 93; break;
                case 199: shift = 157; break;
                case 200: shift = 159; break;
                case 201: shift = 46; break;
                case 202: shift = 255; break;
                case 203: shift = 71; break;
                case 204: shift = 34; break;
                case 205: shift = 220; break;
                case 206: shift = 100; break;
                case 207: shift = 64; break;
                case 208: shift = 45; break;
                case 209: shift = 110; break;
                case 210: shift = 75; break;
                case 211: shift = 217; break;
                case 212: shift = 4; break;
                case 213: shift = 13; break;
                case 214: shift = 132; break;
                case 215: shift = 120; break;
                case 216: shift = 165; break;
                case 217: shift = 2; break;
                case 218: shift = 79; break;
                case 219: shift = 202; break;
                case 220: shift = 252; break;
                case 221: shift = 54; break;
                case 222: shift = 24; break;
                case 223: shift = 21; break;
                case 224: shift = 160; break;
                case 225: shift = 191; break;
                case 226: shift = 134; break;
                case 227: shift = 179; break;
                case 228: shift = 83; break;
                case 229: shift = 63; break;
                case 230: shift = 20; break;
                case 231: shift = 55; break;
                case 232: shift = 172; break;
                case 233: shift = 147; break;
                case 234: shift = 170; break;
                case 235: shift = 155; break;
                case 236: shift = 251; break;
                case 237: shift = 229; break;
                case 238: shift = 185; break;
                case 239: shift = 131; break;
                case 240: shift = 60; break;
                case 241: shift = 94; break;
                case 242: shift = 154; break;
                case 243: shift = 143; break;
                case 244: shift = 238; break;
                case 245: shift = 226; break;
                case 246: shift = 97; break;
                case 247: shift = 118; break;
                case 248: shift = 112; break;
                case 249: shift = 51; break;
                case 250: shift = 82; break;
                case 251: shift = 29; break;
                case 252: shift = 127; break;
                case 253: shift = 9; break;
                case 254: shift = 0; break;
                default: shift = 103; break;
            }
            int mixed = seed ^ key;
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    private static <Y extends Throwable> RuntimeException sneakyThrow(final Throwable exception) throws Y {
        throw (Y) exception;
    }
}
