package com.intellij.ide.reflect;

import java.util.Iterator;
import java.util.List;

import com.intellij.ide.dialogs.ActionTarget;
import com.intellij.ide.dialogs.AgreementSession;
import com.intellij.ide.dialogs.ItemOwner;
import com.intellij.ide.dialogs.LicenseDescriptor;
import com.intellij.ide.dialogs.LicenseRegistry.AiTermsText;
import com.intellij.ide.dialogs.LicenseRegistry.ErrorReportHandler;
import com.intellij.jbaccount.model.ActionResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RemoteServiceProxy implements LicenseDescriptor {
    final ErrorReportHandler defaultMessages;
    final PluginRepositoryService owner;

    RemoteServiceProxy(PluginRepositoryService owner, ErrorReportHandler handler) {
        this.owner = owner;
        defaultMessages = handler;
    }

    @Override
    public ItemOwner openChannel(ActionTarget target, long key, boolean flag, boolean option) {
        return this.findTargetDelegate(target, flag, key ^ 0x7ae4c41a88aeL).openChannel(target, key, flag, option);
    }

    @Override
    public boolean isEnabled(ActionTarget target, char high, boolean flag, int mid, boolean option, short low) {
        // the char, int and short arguments together form the lookup key
        long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
        return this.findTargetDelegate(target, flag, key ^ 0x335520da19cL).isEnabled(target, high, flag, mid, option, low);
    }

    @Override
    public void applyState(ActionTarget target, char high, int mid, boolean flag, boolean option, short low) {
        long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
        this.findTargetDelegate(target, flag, key ^ 0x264046b3c697L).applyState(target, high, mid, flag, option, low);
    }

    @Override
    public void register(long key, ActionTarget target) {
        this.findDelegate(target, key ^ 0x11310e77fa88L).register(key, target);
    }

    @Override
    public void dispatch(char high, ActionTarget target, int mid, MessageHandler handler, short low) {
        long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
        this.findDelegate(target, key ^ 0x69cb101b99f4L).dispatch(high, target, mid, handler, low);
    }

    @Override
    public List findItems(long key, ActionTarget target, ActionResult result) {
        return this.findDelegate(target, key ^ 0x237d4ec95ef7L).findItems(key, target, result);
    }

    @Override
    public String resolveName(ActionTarget target, boolean flag, long key) {
        return this.findDelegate(target, key ^ 0x2f25950313e1L).resolveName(target, flag, key);
    }

    @Override
    public String describe(char high, ActionTarget target, boolean flag, int mid, short low) {
        long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
        return this.findTargetDelegate(target, flag, key ^ 0x406a43b10d55L).describe(high, target, flag, mid, low);
    }

    @Override
    public String getLabel(ActionTarget target, boolean flag, long key) {
        return this.findTargetDelegate(target, flag, key ^ 0x49f58954cf8cL).getLabel(target, flag, key);
    }

    @Override
    public String formatText(ActionTarget target, char high, int mid, boolean flag, short low) {
        return defaultMessages.formatText(target, high, mid, flag, low);
    }

    @Override
    public String getTitle(char high, ActionTarget target, int mid, boolean flag, short low) {
        return defaultMessages.getTitle(high, target, mid, flag, low);
    }

    @Override
    public AiTermsText getProvider(long id) {
        return defaultMessages.getProvider(id);
    }

    @Override
    @NotNull
    public String lookupOrFail(@Nullable char high, int mid, short low, @Nullable ActionTarget target) {
        long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
        String str = this.findDelegate(target, key ^ 0x16044158e4d7L).lookupOrFail(high, mid, low, target);
        if (mid >= 0 && str == null) throwFormatted(0);
        return str;
    }

    @Override
    @NotNull
    public String readValue(@Nullable ActionTarget target, long key) {
        String str = this.findDelegate(target, key ^ 0x352d232e26d4L).readValue(target, key);
        if (key >= 0L && str == null) throwFormatted(1);
        return str;
    }

    @Override
    @NotNull
    public String readPath(@Nullable long key, @Nullable ActionTarget target) {
        String str = this.findDelegate(target, key ^ 0x4ada3b5b0c1aL).readPath(key, target);
        if (key >= 0L && str == null) throwFormatted(2);
        return str;
    }

    @Override
    @NotNull
    public String resolveKey(@Nullable long key, @Nullable @NotNull ActionTarget type, @NotNull String content) {
        String[] flags = ClassInfo.getNames();
        String str = content;
        if (flags != null) {
            if (content == null) throwFormatted(3);
            str = this.findDelegate(type, key ^ 0x65f5df8c9d4aL).resolveKey(key, type, content);
        }
        if (key >= 0L && str == null) throwFormatted(4);
        return str;
    }

    @Override
    @NotNull
    public String translate(String value, long what) {
        String str = defaultMessages.translate(value, what);
        if (what > 0L && str == null) throwFormatted(5);
        return str;
    }

    // Falls back to a search through the nested sessions when only the default messages were found.
    private LicenseDescriptor findDelegate(ActionTarget t, long ref) {
        long seed = ref ^ 0x36907c69c3f3L;
        String[] flags = ClassInfo.getNames();
        LicenseDescriptor result = findTargetDelegate(t, false, seed);
        Object fallback = flags;
        if (ref > 0L) {
            if (fallback == null) return result;
            fallback = defaultMessages;
        }
        if (result == (ErrorReportHandler) fallback) return findTargetDelegate(t, true, seed);
        return result;
    }

    private LicenseDescriptor findTargetDelegate(ActionTarget target, boolean nested, long seed) {
        long sessionsKey = seed ^ 0x12c699d1d18bL;
        long targetKey = seed ^ 0x567405d3bf3dL;
        char targetHigh = (char) (targetKey >>> 48);
        int targetMid = (int) (targetKey << 16 >>> 32);
        short targetLow = (short) (targetKey << 48 >>> 48);
        long descriptorKey = seed ^ 0x3892f16038c1L;
        long primaryKey = seed ^ 0x4bde2d377bbcL;
        char primaryHigh = (char) (primaryKey >>> 48);
        int primaryMid = (int) (primaryKey << 16 >>> 32);
        short primaryLow = (short) (primaryKey << 48 >>> 48);
        String[] flags = ClassInfo.getNames();
        if (target == null) return defaultMessages;
        Iterator iterator = owner.agreementsMap.values().iterator();
        while (iterator.hasNext()) {
            ClassInfo info = (ClassInfo) iterator.next();
            boolean answer = nested;
            if (seed > 0L && flags != null) {
                if (nested) {
                    // match against every session of the entry
                    for (Object item : info.getSessions(sessionsKey)) {
                        AgreementSession session = (AgreementSession) item;
                        if (target.equals(session.getTarget(targetHigh, targetMid, targetLow))) {
                            return info.getDescriptor(descriptorKey);
                        }
                    }
                    continue;
                }
                AgreementSession primary = info.getPrimarySession(primaryHigh, primaryMid, primaryLow);
                answer = target.equals(primary.getTarget(targetHigh, targetMid, targetLow));
            }
            if (answer) return info.getDescriptor(descriptorKey);
            if (flags == null) break;
        }
        return defaultMessages;
    }

    private static void throwFormatted(int key) {
        long ref = 71924997512041L;
        String message;
        switch (key) {
            case 3:
                message = decryptString(-1475192850 - -(char) -29287, 1475192850 - (char) -30230, (int) ref);
                break;
            default:
                message = decryptString(-1475192850 - -(char) -29288, 1475192850 - 14490, (int) ref);
                break;
        }
        int length = 0x02;
        switch (key) {
            case 3:
                length = 0x03;
                break;
        }
        Object[] args = new Object[length];
        switch (key) {
            case 3:
                args[0] = decryptString(-1475192850 - -(char) -29289, -1475192850 - -14257, (int) ref);
                break;
            default:
                args[0] = decryptString(-1475192850 - -(char) -29290, -1475192850 - -13055, (int) ref);
                break;
        }
        switch (key) {
            case 1:
                args[1] = decryptString(-1475192850 - -(char) -29291, -1475192850 - -30441, (int) ref);
                break;
            case 2:
                args[1] = decryptString(-1475192850 - -(char) -29294, -1475192850 - -14913, (int) ref);
                break;
            case 3:
                args[1] = decryptString(-1475192850 - -(char) -29293, 1475192850 - 22736, (int) ref);
                break;
            case 4:
                args[1] = decryptString(-1475192850 - -(char) -29280, 1475192850 - 25126, (int) ref);
                break;
            case 5:
                args[1] = decryptString(-1475192850 - -(char) -29279, -1475192850 - -10404, (int) ref);
                break;
            default:
                args[1] = decryptString(-1475192850 - -(char) -29292, -1475192850 - -(char) -28498, (int) ref);
                break;
        }
        switch (key) {
            case 3:
                args[2] = decryptString(-1475192850 - -(char) -29282, -1475192850 - -32330, (int) ref);
                break;
        }
        String type = String.format(message, args);
        RuntimeException exception;
        switch (key) {
            case 3:
                exception = new IllegalArgumentException(type);
                break;
            default:
                exception = new IllegalStateException(type);
                break;
        }
        throw exception;
    }

    private static String decryptString(int seed, int key, int salt) {

        int id = (seed ^ salt ^ 0xFFFFBEEF) & 0xFFFF;

        if (internedStrings[id] == null) {

            char[] chars = strings[id].toCharArray();

            int hash;
            switch (chars[0] & 0xFF) {
                case 0x00: {
                    hash = 0x3C;
                    break;
                }
                case 0x01: {
                    hash = 0xE1;
                    break;
                }
                case 0x02: {
                    hash = 0x82;
                    break;
                }
                case 0x03: {
                    hash = 0x40;
                    break;
                }
                case 0x04: {
                    hash = 0xDB;
                    break;
                }
                case 0x05: {
                    hash = 0xFF;
                    break;
                }
                case 0x06: {
                    hash = 0xE0;
                    break;
                }
                case 0x07: {
                    hash = 0xEE;
                    break;
                }
                case 0x08: {
                    hash = 0x00;
                    break;
                }
                case 0x09: {
                    hash = 0x4B;
                    break;
                }
                case 0x0A: {
                    hash = 0xE4;
                    break;
                }
                case 0x0B: {
                    hash = 0x5A;
                    break;
                }
                case 0x0C: {
                    hash = 0x78;
                    break;
                }
                case 0x0D: {
                    hash = 0x34;
                    break;
                }
                case 0x0E: {
                    hash = 0xC2;
                    break;
                }
                case 0x0F: {
                    hash = 0x8F;
                    break;
                }
                case 0x10: {
                    hash = 0x02;
                    break;
                }
                case 0x11: {
                    hash = 0x7B;
                    break;
                }
                case 0x12: {
                    hash = 0xA0;
                    break;
                }
                case 0x13: {
                    hash = 0x52;
                    break;
                }
                case 0x14: {
                    hash = 0x70;
                    break;
                }
                case 0x15: {
                    hash = 0xDA;
                    break;
                }
                case 0x16: {
                    hash = 0xD5;
                    break;
                }
                case 0x17: {
                    hash = 0x68;
                    break;
                }
                case 0x18: {
                    hash = 0x2B;
                    break;
                }
                case 0x19: {
                    hash = 0x72;
                    break;
                }
                case 0x1A: {
                    hash = 0x42;
                    break;
                }
                case 0x1B: {
                    hash = 0x35;
                    break;
                }
                case 0x1C: {
                    hash = 0xC6;
                    break;
                }
                case 0x1D: {
                    hash = 0x4E;
                    break;
                }
                case 0x1E: {
                    hash = 0xE8;
                    break;
                }
                case 0x1F: {
                    hash = 0x86;
                    break;
                }
                case 0x20: {
                    hash = 0xDC;
                    break;
                }
                case 0x21: {
                    hash = 0x0B;
                    break;
                }
                case 0x22: {
                    hash = 0x8C;
                    break;
                }
                case 0x23: {
                    hash = 0xDF;
                    break;
                }
                case 0x24: {
                    hash = 0xD3;
                    break;
                }
                case 0x25: {
                    hash = 0xF4;
                    break;
                }
                case 0x26: {
                    hash = 0x12;
                    break;
                }
                case 0x27: {
                    hash = 0x94;
                    break;
                }
                case 0x28: {
                    hash = 0xFE;
                    break;
                }
                case 0x29: {
                    hash = 0x3F;
                    break;
                }
                case 0x2A: {
                    hash = 0x9C;
                    break;
                }
                case 0x2B: {
                    hash = 0x32;
                    break;
                }
                case 0x2C: {
                    hash = 0xD0;
                    break;
                }
                case 0x2D: {
                    hash = 0x93;
                    break;
                }
                case 0x2E: {
                    hash = 0xCE;
                    break;
                }
                case 0x2F: {
                    hash = 0xD1;
                    break;
                }
                case 0x30: {
                    hash = 0x6D;
                    break;
                }
                case 0x31: {
                    hash = 0x61;
                    break;
                }
                case 0x32: {
                    hash = 0x73;
                    break;
                }
                case 0x33: {
                    hash = 0x80;
                    break;
                }
                case 0x34: {
                    hash = 0x33;
                    break;
                }
                case 0x35: {
                    hash = 0x3B;
                    break;
                }
                case 0x36: {
                    hash = 0x16;
                    break;
                }
                case 0x37: {
                    hash = 0x07;
                    break;
                }
                case 0x38: {
                    hash = 0x74;
                    break;
                }
                case 0x39: {
                    hash = 0x7A;
                    break;
                }
                case 0x3A: {
                    hash = 0x04;
                    break;
                }
                case 0x3B: {
                    hash = 0x54;
                    break;
                }
                case 0x3C: {
                    hash = 0xE3;
                    break;
                }
                case 0x3D: {
                    hash = 0xC5;
                    break;
                }
                case 0x3E: {
                    hash = 0xAB;
                    break;
                }
                case 0x3F: {
                    hash = 0xA3;
                    break;
                }
                case 0x40: {
                    hash = 0xF7;
                    break;
                }
                case 0x41: {
                    hash = 0x8E;
                    break;
                }
                case 0x42: {
                    hash = 0xEF;
                    break;
                }
                case 0x43: {
                    hash = 0xC4;
                    break;
                }
                case 0x44: {
                    hash = 0x7E;
                    break;
                }
                case 0x45: {
                    hash = 0xB0;
                    break;
                }
                case 0x46: {
                    hash = 0xB6;
                    break;
                }
                case 0x47: {
                    hash = 0x48;
                    break;
                }
                case 0x48: {
                    hash = 0xA1;
                    break;
                }
                case 0x49: {
                    hash = 0x25;
                    break;
                }
                case 0x4A: {
                    hash = 0x1F;
                    break;
                }
                case 0x4B: {
                    hash = 0xF8;
                    break;
                }
                case 0x4C: {
                    hash = 0x1B;
                    break;
                }
                case 0x4D: {
                    hash = 0x6B;
                    break;
                }
                case 0x4E: {
                    hash = 0xA9;
                    break;
                }
                case 0x4F: {
                    hash = 0xFC;
                    break;
                }
                case 0x50: {
                    hash = 0xE2;
                    break;
                }
                case 0x51: {
                    hash = 0x31;
                    break;
                }
                case 0x52: {
                    hash = 0xC0;
                    break;
                }
                case 0x53: {
                    hash = 0x7C;
                    break;
                }
                case 0x54: {
                    hash = 0xD8;
                    break;
                }
                case 0x55: {
                    hash = 0x06;
                    break;
                }
                case 0x56: {
                    hash = 0x26;
                    break;
                }
                case 0x57: {
                    hash = 0xD4;
                    break;
                }
                case 0x58: {
                    hash = 0xB7;
                    break;
                }
                case 0x59: {
                    hash = 0xF1;
                    break;
                }
                case 0x5A: {
                    hash = 0x1E;
                    break;
                }
                case 0x5B: {
                    hash = 0x63;
                    break;
                }
                case 0x5C: {
                    hash = 0x6E;
                    break;
                }
                case 0x5D: {
                    hash = 0x99;
                    break;
                }
                case 0x5E: {
                    hash = 0x22;
                    break;
                }
                case 0x5F: {
                    hash = 0xD6;
                    break;
                }
                case 0x60: {
                    hash = 0x4A;
                    break;
                }
                case 0x61: {
                    hash = 0x2E;
                    break;
                }
                case 0x62: {
                    hash = 0x2A;
                    break;
                }
                case 0x63: {
                    hash = 0x27;
                    break;
                }
                case 0x64: {
                    hash = 0x95;
                    break;
                }
                case 0x65: {
                    hash = 0x98;
                    break;
                }
                case 0x66: {
                    hash = 0x3D;
                    break;
                }
                case 0x67: {
                    hash = 0xBD;
                    break;
                }
                case 0x68: {
                    hash = 0xBA;
                    break;
                }
                case 0x69: {
                    hash = 0x69;
                    break;
                }
                case 0x6A: {
                    hash = 0x51;
                    break;
                }
                case 0x6B: {
                    hash = 0x13;
                    break;
                }
                case 0x6C: {
                    hash = 0xB9;
                    break;
                }
                case 0x6D: {
                    hash = 0xB5;
                    break;
                }
                case 0x6E: {
                    hash = 0x0C;
                    break;
                }
                case 0x6F: {
                    hash = 0xDD;
                    break;
                }
                case 0x70: {
                    hash = 0xD7;
                    break;
                }
                case 0x71: {
                    hash = 0xB4;
                    break;
                }
                case 0x72: {
                    hash = 0x9E;
                    break;
                }
                case 0x73: {
                    hash = 0x76;
                    break;
                }
                case 0x74: {
                    hash = 0x96;
                    break;
                }
                case 0x75: {
                    hash = 0x47;
                    break;
                }
                case 0x76: {
                    hash = 0x83;
                    break;
                }
                case 0x77: {
                    hash = 0xF3;
                    break;
                }
                case 0x78: {
                    hash = 0xC8;
                    break;
                }
                case 0x79: {
                    hash = 0x64;
                    break;
                }
                case 0x7A: {
                    hash = 0x05;
                    break;
                }
                case 0x7B: {
                    hash = 0x71;
                    break;
                }
                case 0x7C: {
                    hash = 0x97;
                    break;
                }
                case 0x7D: {
                    hash = 0x55;
                    break;
                }
                case 0x7E: {
                    hash = 0x24;
                    break;
                }
                case 0x7F: {
                    hash = 0xCF;
                    break;
                }
                case 0x80: {
                    hash = 0x1A;
                    break;
                }
                case 0x81: {
                    hash = 0x8B;
                    break;
                }
                case 0x82: {
                    hash = 0x38;
                    break;
                }
                case 0x83: {
                    hash = 0x28;
                    break;
                }
                case 0x84: {
                    hash = 0xCB;
                    break;
                }
                case 0x85: {
                    hash = 0xA7;
                    break;
                }
                case 0x86: {
                    hash = 0xFB;
                    break;
                }
                case 0x87: {
                    hash = 0xBE;
                    break;
                }
                case 0x88: {
                    hash = 0x19;
                    break;
                }
                case 0x89: {
                    hash = 0xE9;
                    break;
                }
                case 0x8A: {
                    hash = 0xFA;
                    break;
                }
                case 0x8B: {
                    hash = 0x9B;
                    break;
                }
                case 0x8C: {
                    hash = 0x45;
                    break;
                }
                case 0x8D: {
                    hash = 0x6C;
                    break;
                }
                case 0x8E: {
                    hash = 0xA5;
                    break;
                }
                case 0x8F: {
                    hash = 0x6F;
                    break;
                }
                case 0x90: {
                    hash = 0x43;
                    break;
                }
                case 0x91: {
                    hash = 0x8A;
                    break;
                }
                case 0x92: {
                    hash = 0x2F;
                    break;
                }
                case 0x93: {
                    hash = 0x5D;
                    break;
                }
                case 0x94: {
                    hash = 0x01;
                    break;
                }
                case 0x95: {
                    hash = 0xAD;
                    break;
                }
                case 0x96: {
                    hash = 0x1C;
                    break;
                }
                case 0x97: {
                    hash = 0xE5;
                    break;
                }
                case 0x98: {
                    hash = 0x9D;
                    break;
                }
                case 0x99: {
                    hash = 0x89;
                    break;
                }
                case 0x9A: {
                    hash = 0x23;
                    break;
                }
                case 0x9B: {
                    hash = 0x5B;
                    break;
                }
                case 0x9C: {
                    hash = 0xA2;
                    break;
                }
                case 0x9D: {
                    hash = 0xE7;
                    break;
                }
                case 0x9E: {
                    hash = 0x5C;
                    break;
                }
                case 0x9F: {
                    hash = 0x15;
                    break;
                }
                case 0xA0: {
                    hash = 0x3E;
                    break;
                }
                case 0xA1: {
                    hash = 0x60;
                    break;
                }
                case 0xA2: {
                    hash = 0x81;
                    break;
                }
                case 0xA3: {
                    hash = 0xC7;
                    break;
                }
                case 0xA4: {
                    hash = 0x29;
                    break;
                }
                case 0xA5: {
                    hash = 0x0D;
                    break;
                }
                case 0xA6: {
                    hash = 0xFD;
                    break;
                }
                case 0xA7: {
                    hash = 0xC3;
                    break;
                }
                case 0xA8: {
                    hash = 0x6A;
                    break;
                }
                case 0xA9: {
                    hash = 0x49;
                    break;
                }
                case 0xAA: {
                    hash = 0x30;
                    break;
                }
                case 0xAB: {
                    hash = 0x65;
                    break;
                }
                case 0xAC: {
                    hash = 0x5F;
                    break;
                }
                case 0xAD: {
                    hash = 0x41;
                    break;
                }
                case 0xAE: {
                    hash = 0x85;
                    break;
                }
                case 0xAF: {
                    hash = 0xA8;
                    break;
                }
                case 0xB0: {
                    hash = 0x08;
                    break;
                }
                case 0xB1: {
                    hash = 0x91;
                    break;
                }
                case 0xB2: {
                    hash = 0xB3;
                    break;
                }
                case 0xB3: {
                    hash = 0xEB;
                    break;
                }
                case 0xB4: {
                    hash = 0x79;
                    break;
                }
                case 0xB5: {
                    hash = 0xF5;
                    break;
                }
                case 0xB6: {
                    hash = 0x03;
                    break;
                }
                case 0xB7: {
                    hash = 0xD2;
                    break;
                }
                case 0xB8: {
                    hash = 0xC1;
                    break;
                }
                case 0xB9: {
                    hash = 0xAE;
                    break;
                }
                case 0xBA: {
                    hash = 0x88;
                    break;
                }
                case 0xBB: {
                    hash = 0x0F;
                    break;
                }
                case 0xBC: {
                    hash = 0xCC;
                    break;
                }
                case 0xBD: {
                    hash = 0x4C;
                    break;
                }
                case 0xBE: {
                    hash = 0x9F;
                    break;
                }
                case 0xBF: {
                    hash = 0xEA;
                    break;
                }
                case 0xC0: {
                    hash = 0xCD;
                    break;
                }
                case 0xC1: {
                    hash = 0xE6;
                    break;
                }
                case 0xC2: {
                    hash = 0xB8;
                    break;
                }
                case 0xC3: {
                    hash = 0xDE;
                    break;
                }
                case 0xC4: {
                    hash = 0xF6;
                    break;
                }
                case 0xC5: {
                    hash = 0x53;
                    break;
                }
                case 0xC6: {
                    hash = 0x2D;
                    break;
                }
                case 0xC7: {
                    hash = 0x77;
                    break;
                }
                case 0xC8: {
                    hash = 0xAF;
                    break;
                }
                case 0xC9: {
                    hash = 0x75;
                    break;
                }
                case 0xCA: {
                    hash = 0x11;
                    break;
                }
                case 0xCB: {
                    hash = 0x0A;
                    break;
                }
                case 0xCC: {
                    hash = 0x92;
                    break;
                }
                case 0xCD: {
                    hash = 0x18;
                    break;
                }
                case 0xCE: {
                    hash = 0xF9;
                    break;
                }
                case 0xCF: {
                    hash = 0x67;
                    break;
                }
                case 0xD0: {
                    hash = 0x5E;
                    break;
                }
                case 0xD1: {
                    hash = 0x20;
                    break;
                }
                case 0xD2: {
                    hash = 0x66;
                    break;
                }
                case 0xD3: {
                    hash = 0x21;
                    break;
                }
                case 0xD4: {
                    hash = 0xF0;
                    break;
                }
                case 0xD5: {
                    hash = 0x36;
                    break;
                }
                case 0xD6: {
                    hash = 0x8D;
                    break;
                }
                case 0xD7: {
                    hash = 0x37;
                    break;
                }
                case 0xD8: {
                    hash = 0x62;
                    break;
                }
                case 0xD9: {
                    hash = 0xBB;
                    break;
                }
                case 0xDA: {
                    hash = 0xA4;
                    break;
                }
                case 0xDB: {
                    hash = 0x59;
                    break;
                }
                case 0xDC: {
                    hash = 0x09;
                    break;
                }
                case 0xDD: {
                    hash = 0xAA;
                    break;
                }
                case 0xDE: {
                    hash = 0x44;
                    break;
                }
                case 0xDF: {
                    hash = 0x87;
                    break;
                }
                case 0xE0: {
                    hash = 0x3A;
                    break;
                }
                case 0xE1: {
                    hash = 0x84;
                    break;
                }
                case 0xE2: {
                    hash = 0xC9;
                    break;
                }
                case 0xE3: {
                    hash = 0x56;
                    break;
                }
                case 0xE4: {
                    hash = 0xCA;
                    break;
                }
                case 0xE5: {
                    hash = 0xD9;
                    break;
                }
                case 0xE6: {
                    hash = 0xB2;
                    break;
                }
                case 0xE7: {
                    hash = 0x10;
                    break;
                }
                case 0xE8: {
                    hash = 0xBC;
                    break;
                }
                case 0xE9: {
                    hash = 0x39;
                    break;
                }
                case 0xEA: {
                    hash = 0x50;
                    break;
                }
                case 0xEB: {
                    hash = 0x1D;
                    break;
                }
                case 0xEC: {
                    hash = 0x17;
                    break;
                }
                case 0xED: {
                    hash = 0xA6;
                    break;
                }
                case 0xEE: {
                    hash = 0x14;
                    break;
                }
                case 0xEF: {
                    hash = 0x58;
                    break;
                }
                case 0xF0: {
                    hash = 0x9A;
                    break;
                }
                case 0xF1: {
                    hash = 0xEC;
                    break;
                }
                case 0xF2: {
                    hash = 0x90;
                    break;
                }
                case 0xF3: {
                    hash = 0x2C;
                    break;
                }
                case 0xF4: {
                    hash = 0x46;
                    break;
                }
                case 0xF5: {
                    hash = 0x0E;
                    break;
                }
                case 0xF6: {
                    hash = 0xB1;
                    break;
                }
                case 0xF7: {
                    hash = 0x7D;
                    break;
                }
                case 0xF8: {
                    hash = 0x4D;
                    break;
                }
                case 0xF9: {
                    hash = 0x7F;
                    break;
                }
                case 0xFA: {
                    hash = 0xBF;
                    break;
                }
                case 0xFB: {
                    hash = 0x57;
                    break;
                }
                case 0xFC: {
                    hash = 0x4F;
                    break;
                }
                case 0xFD: {
                    hash = 0xAC;
                    break;
                }
                case 0xFE: {
                    hash = 0xF2;
                    break;
                }
                default: {
                    hash = 0xED;
                    break;
                }
            }

            int key1 = key ^ salt;
            int evenKey = (key1 & 0xFF) - hash;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key1 & 0xFFFF) >>> 8) - hash;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((chars[i] ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF);
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((chars[i] ^ (oddKey >>> 3 | oddKey << 5)) & 0xFF);
                }
            }

            internedStrings[id] = new String(chars).intern();
        }

        return internedStrings[id];
    }

    private static final String[] internedStrings;

    private static final String[] strings;

    // Decodes the string table read by decryptString.
    static {
        String[] decoded = new String[0x0B];
        int count = 0;
        String data = "";
        int len = "".length();
        char step = '*';
        int pos = -1;
        int mask = 29;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + step).toCharArray();
            int j = 0;
            do {
                int salt;
                switch (j % 7) {
                    case 0x00:
                        salt = 0x2F;
                        break;
                    case 0x01:
                        salt = 0x51;
                        break;
                    case 0x02:
                        salt = 0x75;
                        break;
                    case 0x03:
                        salt = 0x40;
                        break;
                    case 0x04:
                        salt = 0x4C;
                        break;
                    case 0x05:
                        salt = 0x28;
                        break;
                    default:
                        salt = 0x62;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (mask ^ salt));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += step) < len) {
                step = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            len = "".length();
            step = '\u0014';
            pos = -1;
            mask = 89;
            lastPart = true;
        }
        strings = decoded;
        internedStrings = new String[0x0B];
    }

}
