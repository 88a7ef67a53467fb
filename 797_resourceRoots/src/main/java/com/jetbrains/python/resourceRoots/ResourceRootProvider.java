package com.jetbrains.python.resourceRoots;

import com.google.common.collect.FluentIterable;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.actions.ContentEntryEditingAction;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerManager;
import com.intellij.ui.JBColor;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.python.PythonProBundle;
import com.jetbrains.python.module.PyContentEntriesEditor;
import com.jetbrains.python.module.PyRootTypeProvider;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ResourceRootProvider extends PyRootTypeProvider {
    private static final JBColor GROUP_COLOR = new JBColor(0xCE7D03, 0xCE7D03);
    private final MultiMap<ContentEntry, VirtualFilePointer> roots = new MultiMap<>();

    public ResourceRootProvider() {
    }

    public void reset(@NotNull Disposable parent, PyContentEntriesEditor ui, @NotNull Module module) {
        this.roots.clear();
        MultiMap<String, String> resourceRoots = this.getResourceRoots(module);
        if (resourceRoots == null) {
            return;
        }
        for(String url : resourceRoots.keySet()) {
            ContentEntry entry = findEntry(url, ui);
            if (entry != null) {
                for(String p : resourceRoots.get(url)) {
                    this.roots.putValue(entry, VirtualFilePointerManager.getInstance().create(p, parent, DUMMY_LISTENER));
                }
            }
        }

    }

    public void apply(Module module) {
        this.setResourceRoots((MultiMap)this.collectRoots(), module);
    }

    public @Nullable CustomShortcutSet getShortcut() {
        return new CustomShortcutSet(new KeyStroke[] { KeyStroke.getKeyStroke(82, 8) });
    }

    public boolean isModified(Module module) {
        MultiMap<String, String> findMap = this.getResourceRoots(module);
        if (findMap == null) {
            return false;
        }
        MultiMap<String, String> actualMap = this.collectRoots();
        if (!Comparing.haveEqualElements(findMap.keySet(), actualMap.keySet())) {
            return true;
        }
        else {
            for(String s : findMap.keySet()) {
                if (!Comparing.haveEqualElements(findMap.get(s), actualMap.get(s))) {
                    return true;
                }
            }

            return false;
        }
    }

    public MultiMap<ContentEntry, VirtualFilePointer> getRoots() {
        return this.roots;
    }

    public Icon getIcon() {
        return AllIcons.Modules.ResourcesRoot;
    }

    public @NotNull String getName() {
        return PythonProBundle.message(decode(1359654283, -1359671190, -1359668814));
    }

    public @NotNull String getDescription() {
        return PythonProBundle.message(decode(-758108553, -758113912, 758094415));
    }

    public @NotNull String getRootsGroupTitle() {
        return PythonProBundle.message(decode(-194940924, -194939257, 194954303));
    }

    public @NotNull Color getRootsGroupColor() {
        return GROUP_COLOR;
    }

    public ContentEntryEditingAction createRootEntryEditingAction(JTree tree, Disposable parent, PyContentEntriesEditor ui, ModifiableRootModel model) {
        return new PyRootTypeProvider.RootEntryEditingAction(this, tree, parent, ui, model);
    }

    private static @Nullable ContentEntry findEntry(String url, PyContentEntriesEditor ui) {
        for(final ContentEntry entry : ui.getContentEntries()) {
            if (entry.getUrl().equals(url)) {
                return entry;
            }
        }
        return null;
    }

    private MultiMap collectRoots() {
        final MultiMap<String, String> map = (MultiMap<String, String>)new MultiMap();
        for(final ContentEntry entry : this.roots.keySet()) {
            final Collection<String> paths = new ArrayList<String>();
            for(final VirtualFilePointer p : this.roots.get(entry)) {
                paths.add(p.getUrl());
            }
            map.put(entry.getUrl(), paths);
        }
        return map;
    }

    public static @NotNull Set<String> getAllResourceRoots(final @NotNull Module module) {
        final Set<String> result = (Set<String>)new HashSet();
        for(final ResourceRootProvider provider : FluentIterable.from(PyRootTypeProvider.EP_NAME.getExtensionList()).filter(ResourceRootProvider.class).toList()) {
            final MultiMap<String, String> map = provider.getResourceRoots(module);
            if (map != null) {
                result.addAll(map.values().stream().map(VfsUtilCore::urlToPath).collect(Collectors.toSet()));
            }
        }
        return result;
    }

    protected abstract @Nullable MultiMap<String, String> getResourceRoots(final Module module);

    protected abstract void setResourceRoots(final MultiMap<String, String> roots, final Module module);

    private static String decode(final int slotBits, final int keyBits, final int mixBits) {
        final int slot = (slotBits ^ mixBits ^ 0xFFFFB439) & 0xFFFF;
        if (DECODED[slot] == null) {
            final char[] charArray = ENCODED[slot].toCharArray();
            final int shift = keyShift(charArray[0] & 0xFF);
            int evenKey = (keyBits ^ mixBits) & 0xFF;
            evenKey -= shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((keyBits ^ mixBits) & 0xFFFF) >>> 8;
            oddKey -= shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each decoded char feeds the rolling key of its parity.
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= (char)evenKey;
                    evenKey = (evenKey >>> 3 | evenKey << 5) ^ charArray[i];
                    evenKey &= 0xFF;
                }
                else {
                    charArray[i] ^= (char)oddKey;
                    oddKey = (oddKey >>> 3 | oddKey << 5) ^ charArray[i];
                    oddKey &= 0xFF;
                }
            }
            DECODED[slot] = new String(charArray).intern();
        }
        return DECODED[slot];
    }

    private static int keyShift(final int lead) {
        switch (lead) {
            case 0: return 89;
            case 1: return 255;
            case 2: return 247;
            case 3: return 14;
            case 4: return 23;
            case 5: return 159;
            case 6: return 77;
            case 7: return 219;
            case 8: return 171;
            case 9: return 183;
            case 10: return 5;
            case 11: return 202;
            case 12: return 222;
            case 13: return 253;
            case 14: return 146;
            case 15: return 254;
            case 16: return 180;
            case 17: return 151;
            case 18: return 37;
            case 19: return 29;
            case 20: return 19;
            case 21: return 72;
            case 22: return 154;
            case 23: return 112;
            case 24: return 136;
            case 25: return 98;
            case 26: return 213;
            case 27: return 42;
            case 28: return 177;
            case 29: return 205;
            case 30: return 63;
            case 31: return 164;
            case 32: return 119;
            case 33: return 223;
            case 34: return 208;
            case 35: return 45;
            case 36: return 168;
            case 37: return 90;
            case 38: return 97;
            case 39: return 139;
            case 40: return 144;
            case 41: return 78;
            case 42: return 27;
            case 43: return 181;
            case 44: return 17;
            case 45: return 138;
            case 46: return 198;
            case 47: return 184;
            case 48: return 79;
            case 49: return 134;
            case 50: return 212;
            case 51: return 145;
            case 52: return 68;
            case 53: return 87;
            case 54: return 229;
            case 55: return 92;
            case 56: return 114;
            case 57: return 221;
            case 58: return 227;
            case 59: return 163;
            case 60: return 192;
            case 61: return 11;
            case 62: return 99;
            case 63: return 233;
            case 64: return 3;
            case 65: return 246;
            case 66: return 124;
            case 67: return 6;
            case 68: return 0;
            case 69: return 50;
            case 70: return 25;
            case 71: return 190;
            case 72: return 15;
            case 73: return 179;
            case 74: return 126;
            case 75: return 137;
            case 76: return 186;
            case 77: return 75;
            case 78: return 251;
            case 79: return 32;
            case 80: return 57;
            case 81: return 235;
            case 82: return 176;
            case 83: return 167;
            case 84: return 30;
            case 85: return 204;
            case 86: return 67;
            case 87: return 48;
            case 88: return 52;
            case 89: return 243;
            case 90: return 226;
            case 91: return 91;
            case 92: return 81;
            case 93: return 240;
            case 94: return 71;
            case 95: return 82;
            case 96: return 16;
            case 97: return 156;
            case 98: return 46;
            case 99: return 10;
            case 100: return 1;
            case 101: return 105;
            case 102: return 158;
            case 103: return 54;
            case 104: return 51;
            case 105: return 38;
            case 106: return 162;
            case 107: return 83;
            case 108: return 117;
            case 109: return 224;
            case 110: return 170;
            case 111: return 193;
            case 112: return 108;
            case 113: return 61;
            case 114: return 132;
            case 115: return 178;
            case 116: return 101;
            case 117: return 191;
            case 118: return 199;
            case 119: return 211;
            case 120: return 217;
            case 121: return 175;
            case 122: return 173;
            case 123: return 104;
            case 124: return 116;
            case 125: return 122;
            case 126: return 203;
            case 127: return 123;
            case 128: return 236;
            case 129: return 228;
            case 130: return 230;
            case 131: return 225;
            case 132: return 125;
            case 133: return 234;
            case 134: return 232;
            case 135: return 44;
            case 136: return 189;
            case 137: return 93;
            case 138: return 207;
            case 139: return 200;
            case 140: return 76;
            case 141: return 218;
            case 142: return 148;
            case 143: return 86;
            case 144: return 130;
            case 145: return 28;
            case 146: return 161;
            case 147: return 172;
            case 148: return 73;
            case 149: return 55;
            case 150: return 133;
            case 151: return 22;
            case 152: return 197;
            case 153: return 166;
            case 154: return 20;
            case 155: return 65;
            case 156: return 35;
            case 157: return 106;
            case 158: return 115;
            case 159: return 2;
            case 160: return 13;
            case 161: return 69;
            case 162: return 47;
            case 163: return 53;
            case 164: return 103;
            case 165: return 59;
            case 166: return 185;
            case 167: return 33;
            case 168: return 127;
            case 169: return 66;
            case 170: return 206;
            case 171: return 169;
            case 172: return 121;
            case 173: return 96;
            case 174: return 41;
            case 175: return 194;
            case 176: return 143;
            case 177: return 214;
            case 178: return 74;
            case 179: return 7;
            case 180: return 9;
            case 181: return 231;
            case 182: return 31;
            case 183: return 249;
            case 184: return 4;
            case 185: return 188;
            case 186: return 248;
            case 187: return 18;
            case 188: return 40;
            case 189: return 238;
            case 190: return 113;
            case 191: return 209;
            case 192: return 142;
            case 193: return 252;
            case 194: return 201;
            case 195: return 250;
            case 196: return 21;
            case 197: return 70;
            case 198: return 147;
            case 199: return 195;
            case 200: return 210;
            case 201: return 39;
            case 202: return 165;
            case 203: return 196;
            case 204: return 153;
            case 205: return 174;
            case 206: return 94;
            case 207: return 152;
            case 208: return 220;
            case 209: return 129;
            case 210: return 237;
            case 211: return 187;
            case 212: return 95;
            case 213: return 56;
            case 214: return 60;
            case 215: return 140;
            case 216: return 111;
            case 217: return 242;
            case 218: return 120;
            case 219: return 155;
            case 220: return 157;
            case 221: return 12;
            case 222: return 182;
            case 223: return 118;
            case 224: return 49;
            case 225: return 84;
            case 226: return 62;
            case 227: return 215;
            case 228: return 110;
            case 229: return 64;
            case 230: return 102;
            case 231: return 109;
            case 232: return 160;
            case 233: return 24;
            case 234: return 150;
            case 235: return 36;
            case 236: return 239;
            case 237: return 149;
            case 238: return 241;
            case 239: return 100;
            case 240: return 141;
            case 241: return 26;
            case 242: return 128;
            case 243: return 107;
            case 244: return 58;
            case 245: return 34;
            case 246: return 245;
            case 247: return 135;
            case 248: return 80;
            case 249: return 88;
            case 250: return 85;
            case 251: return 131;
            case 252: return 8;
            case 253: return 43;
            case 254: return 244;
            default: return 216;
        }
    }

    // Splits a packed literal into length-prefixed chunks, unmasking each one.
    private static int unpack(final String packed, final char firstLength, final String[] into, int count) {
        int offset = 0;
        int chunkLength = firstLength;
        while (true) {
            into[count++] = unmask(packed.substring(offset, offset + chunkLength));
            offset += chunkLength;
            if (offset >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(offset);
            offset++;
        }
    }

    private static String unmask(final String chunk) {
        final char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int mask;
            switch (i % 7) {
                case 0: mask = 7; break;
                case 1: mask = 91; break;
                case 2: mask = 82; break;
                case 3: mask = 65; break;
                case 4: mask = 54; break;
                case 5: mask = 112; break;
                default: mask = 125; break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    // Encoded string table, decoded lazily and cached.
    private static final String[] ENCODED;
    private static final String[] DECODED;

    static {
        final String[] strings = new String[16];
        final int count = unpack("", '\u0015', strings, 0);
        unpack("", '\u0005', strings, count);
        ENCODED = strings;
        DECODED = new String[16];
    }
}
