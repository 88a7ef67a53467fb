/*
 * Serves per-root license and component state from the entries of a CachedFile, implementing
 * AccountState on top of AbstractProvider. The constructor copies the parent's cache entries into
 * a map keyed by each entry's AssetContext, and every lookup method reads that map. For unknown
 * roots the lookups answer with null, false, an empty list or a fallback name. Attaching or
 * reopening components validates through the CachedFile, then collects and commits it, while
 * scheduleUpdate runs a purge-and-report pass on the application thread pool. Failed null checks
 * are raised through fail, whose message text comes from a packed string table unpacked in the
 * static initializer and decoded on demand by decodeString.
 */
package com.app.vfs.core;

import com.app.common.asset.Asset;
import com.app.vfs.api.AssetContext;
import com.app.vfs.api.Component2;
import com.app.vfs.api.Details;
import com.app.vfs.api.License2;
import com.C.z.C.remote.AccountState;
import com.C.z.C.remote.Descriptor;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the CachedFile both as the AbstractProvider parent and as its own field, so reads go to
 * the copied entries and writes go back through that same file.
 */
final class ResourceRegistry extends AbstractProvider implements AccountState {

    /**
     * May be null, in which case getRoot falls back to getParent, which yields null in this class.
     */
    private final AssetContext root;

    /**
     * Checked in the constructor and again in getDescriptor; a null value raises through fail with
     * code 0 and code 1 respectively.
     */
    @NotNull
    private final Descriptor descriptor;

    /**
     * Snapshot of the CachedFile entries taken in the constructor, keyed by each entry's getKey.
     * It is written nowhere else in this class, so entries added to the file later are not seen by
     * any lookup here.
     */
    private final Map<AssetContext, CacheEntry> entries = new HashMap<>();

    /**
     * Passed to AbstractProvider through super as well; attach, clearItems and update call check,
     * collect, commit, save, purge, report and getLock on it.
     */
    final CachedFile cachedFile;

    /**
     * Handed to cachedFile.report at the end of every update pass that is not a reset.
     */
    private final Details details;

    ResourceRegistry(CachedFile parent, @NotNull AssetContext root, @NotNull Descriptor descriptor, @NlsContexts.DetailedDescription Details callback, String source) {
        // Java requires the super call first, so the null check runs after it; a null descriptor
        // throws IllegalArgumentException from fail(0) before any field of this class is set.
        super(parent, source);
        if (descriptor == null) {
            fail(0);
        }
        this.cachedFile = parent;
        this.root = root;
        this.descriptor = descriptor;
        this.details = callback;
        // Copies each cache entry into the map; if two entries share a key, HashMap.put lets the
        // later one in iteration order replace the earlier.
        for (CacheEntry entry : cachedFile.cacheEntries) {
            entries.put(entry.getKey(), entry);
        }
    }

    @Override
    public AssetContext getRoot() {
        // With a null root this returns getParent, which always returns null, so the result is
        // null.
        return root != null ? root : getParent();
    }

    @Override
    @NotNull
    public Descriptor getDescriptor() {
        // Upholds the @NotNull contract at read time; fail(1) throws IllegalStateException instead
        // of returning null.
        if (descriptor == null) {
            fail(1);
        }
        return descriptor;
    }

    @Override
    public AssetContext getParent() {
        // There is no parent context here, and getRoot relies on this null as its fallback.
        return null;
    }

    @Override
    public Collection<AssetContext> getAllRoots() {
        // Read-only view over the map's key set, so callers can't add or remove roots through it;
        // iteration order follows HashMap and is unspecified.
        return Collections.unmodifiableSet(entries.keySet());
    }

    @Override
    public License2 getEntry(AssetContext root) {
        // Each call builds a fresh License2 from the entry's source and its descriptor's license
        // type, with the flag set to true. An unknown root gives null rather than an empty
        // license.
        CacheEntry entry = entries.get(root);
        if (entry != null) {
            return new License2(root, entry.getSource(), true, entry.getDescriptor().getLicenseType());
        } else {
            return null;
        }
    }

    @Override
    public boolean hasEntries(AssetContext root) {
        // An unknown root reports false; a known one reports the entry's own loaded state.
        CacheEntry entry = entries.get(root);
        if (entry != null) {
            return entry.isLoaded();
        } else {
            return false;
        }
    }

    @Override
    @NotNull
    public Collection<Component2<?>> getItems(AssetContext root) {
        // The CacheEntry from the map is held through its StateHolder type, which it must extend
        // or implement for this assignment to compile.
        StateHolder holder = entries.get(root);
        // Unknown roots get an immutable empty list; a known entry whose getStates returns null
        // fails with IllegalStateException through fail(2).
        Collection<Component2<?>> states = holder != null ? holder.getStates() : Collections.emptyList();
        if (states == null) {
            fail(2);
        }
        return states;
    }

    @Override
    public String getName(AssetContext root) {
        CacheEntry entry = entries.get(root);
        // Prefers the name from the entry's descriptor and falls back to the root's own name when
        // there is no entry or that name is null; in the fallback a null root throws
        // NullPointerException.
        String result = entry != null ? entry.getDescriptor().getName() : null;
        return result != null ? result : root.getName();
    }

    @Override
    public License2 attach(AssetContext root, Component2 state) {
        CacheEntry entry = entries.get(root);
        if (entry != null) {
            // Only a known root whose check returns a valid status gets the state attached. After
            // that the file is collected with no filter and committed, in that order; otherwise
            // nothing changes.
            LicenseStatus status = cachedFile.check(entry, state, null);
            if (status.isValid()) {
                entry.attach(state, true);
                cachedFile.collect(true, null);
                cachedFile.commit();
            }
        }
        // In every case the result is the root's current License2, or null for an unknown root,
        // whether or not the attach took place.
        return getEntry(root);
    }

    @Override
    public void clearItems(AssetContext root) {
        // Items are fetched before the try, so if getItems throws, the commit in the finally block
        // does not run.
        Collection<Component2<?>> items = getItems(root);
        try {
            // First pass closes every item, swallowing any Throwable, so none stays open when the
            // reopen pass starts.
            for (Component2<?> item : items) {
                try {
                    item.close();
                } catch (Throwable ignored) {
                    // a failure while closing one item does not stop the others
                }
            }
            // Second pass reopens items in order. At the first item whose asset is non-null and
            // not valid it reattaches that item through attach and stops, so later items stay
            // closed. An exception from open ends the loop the same way.
            for (Component2<?> item : items) {
                item.open();
                Asset asset = item.getAsset();
                if (asset != null && !asset.isValid()) {
                    // only the first invalid item is attached again
                    attach(root, item);
                    break;
                }
            }
        } finally {
            // Commits whether the loops end normally or throw; when attach ran and its check
            // passed, the file is committed twice, once inside attach and once here.
            cachedFile.commit();
        }
    }

    @Override
    public void scheduleUpdate(boolean reset) {
        // Returns at once, and update runs later on the shared application executor. Callers can't
        // assume the save, purge or report has happened when this returns.
        AppExecutorUtil.getAppExecutorService().execute(() -> update(reset));
    }

    private void update(boolean reset) {
        // Takes the file's lock before touching it; both the reset branch and the purge branch run
        // after this call.
        cachedFile.getLock().begin();
        // Example: reset=true saves and returns before the try, so report is not called;
        // reset=false goes on to collect, select and maybe purge.
        if (reset) {
            // a reset only saves; nothing is reported
            cachedFile.save();
            return;
        }
        try {
            // collect(false, isPersistent) gathers entries using isPersistent as the filter, and
            // select narrows that result to a set of entries. Purge is called only when that set
            // is non-empty.
            Set<CacheEntry> invalid = cachedFile.select(cachedFile.collect(false, ResourceRegistry::isPersistent));
            boolean empty = invalid.isEmpty();
            if (!empty) {
                cachedFile.purge();
            }
        } finally {
            // Runs even when collect, select or purge throws, so details receives a report on
            // every pass that is not a reset.
            cachedFile.report(details);
        }
    }

    private static boolean isPersistent(Asset op) {
        // Assets that are not CustomPlugin always pass; a CustomPlugin passes only when
        // isPersistentPlugin returns true. Example: a plain Asset gives true, a CustomPlugin that
        // reports false gives false.
        return !(op instanceof CustomPlugin) || ((CustomPlugin) op).isPersistentPlugin();
    }

    /**
     * Never returns normally. Codes 1 and 2, from getDescriptor and getItems, give
     * IllegalStateException, and any other code, such as 0 from the constructor, gives
     * IllegalArgumentException. The message pattern and its arguments all come from decodeString
     * and are joined with String.format.
     */
    private static void fail(int encoded) {
        // Narrowed to int and passed as the third argument of every decodeString call in this
        // method, so each lookup here uses the same value for that parameter.
        long seed = 90897564664446L;
        RuntimeException exception;
        String message;
        switch (encoded) {
            case 1:
            case 2:
                message = decodeString(-1123138830 + -(char) -22156, 1123138830 + (char) -27310, (int) seed);
                break;
            default:
                message = decodeString(-1123138830 + -(char) -22157, -1123138830 - 26805, (int) seed);
                break;
        }
        // Codes 1 and 2 share one pattern and build two format arguments; other codes use a
        // different pattern with three. Example: code 0 fills args[0], args[1] and args[2], while
        // code 2 fills only args[0] and args[1].
        Object[] args = new Object[encoded != 1 && encoded != 2 ? 3 : 2];
        if (encoded == 1 || encoded == 2) {
            args[0] = decodeString(-1123138830 + -(char) -22154, -1123138830 - 24087, (int) seed);
        } else {
            args[0] = decodeString(-1123138830 + -(char) -22155, 1123138830 + (char) -20200, (int) seed);
        }
        // args[1] is the only argument that differs between codes 1 and 2, so those two messages
        // share their pattern and first argument.
        switch (encoded) {
            case 1:
                args[1] = decodeString(-1123138830 + -(char) -22152, -1123138830 + -(char) -31876, (int) seed);
                break;
            case 2:
                args[1] = decodeString(-1123138830 + -(char) -22151, 1123138830 + (char) -17613, (int) seed);
                break;
            default:
                args[1] = decodeString(-1123138830 + -(char) -22153, -1123138830 - 29449, (int) seed);
                break;
        }
        if (encoded != 1 && encoded != 2) {
            args[2] = decodeString(-1123138830 + -(char) -22150, 1123138830 + 28591, (int) seed);
        }
        switch (encoded) {
            case 1:
            case 2:
                exception = new IllegalStateException(String.format(message, args));
                break;
            default:
                exception = new IllegalArgumentException(String.format(message, args));
                break;
        }
        throw exception;
    }

    // Decodes and caches one entry of the scrambled string table.
    private static String decodeString(int offset, int key, int line) {
        String cls;
        // The slot is offset XOR line XOR a constant, masked to 16 bits, so the same inputs always
        // reach the same slot.
        int index = (offset ^ line ^ 0x1b01) & 0xFFFF;
        // A slot already decoded is returned from decodedStrings at once; only the first call for
        // a slot does the decoding work.
        if ((cls = ResourceRegistry.decodedStrings[index]) == null) {
            // Works on the array from toCharArray, so the entry held in encodedStrings is left as
            // it was.
            char[] chars = ResourceRegistry.encodedStrings[index].toCharArray();
            int hash;
            // The low byte of the first encoded character selects one value from this fixed table;
            // that value is subtracted from both key bytes below. Only byte 255 reaches the
            // default case.
            switch (chars[0] & 0xFF) {
                case 0:
                    hash = 23;
                    break;
                case 1:
                    hash = 193;
                    break;
                case 2:
                    hash = 246;
                    break;
                case 3:
                    hash = 147;
                    break;
                case 4:
                    hash = 198;
                    break;
                case 5:
                    hash = 254;
                    break;
                case 6:
                    hash = 54;
                    break;
                case 7:
                    hash = 95;
                    break;
                case 8:
                    hash = 153;
                    break;
                case 9:
                    hash = 173;
                    break;
                case 10:
                    hash = 21;
                    break;
                case 11:
                    hash = 111;
                    break;
                case 12:
                    hash = 144;
                    break;
                case 13:
                    hash = 217;
                    break;
                case 14:
                    hash = 17;
                    break;
                case 15:
                    hash = 29;
                    break;
                case 16:
                    hash = 16;
                    break;
                case 17:
                    hash = 250;
                    break;
                case 18:
                    hash = 106;
                    break;
                case 19:
                    hash = 227;
                    break;
                case 20:
                    hash = 14;
                    break;
                case 21:
                    hash = 41;
                    break;
                case 22:
                    hash = 149;
                    break;
                case 23:
                    hash = 208;
                    break;
                case 24:
                    hash = 24;
                    break;
                case 25:
                    hash = 122;
                    break;
                case 26:
                    hash = 37;
                    break;
                case 27:
                    hash = 10;
                    break;
                case 28:
                    hash = 5;
                    break;
                case 29:
                    hash = 178;
                    break;
                case 30:
                    hash = 184;
                    break;
                case 31:
                    hash = 158;
                    break;
                case 32:
                    hash = 139;
                    break;
                case 33:
                    hash = 100;
                    break;
                case 34:
                    hash = 107;
                    break;
                case 35:
                    hash = 219;
                    break;
                case 36:
                    hash = 44;
                    break;
                case 37:
                    hash = 241;
                    break;
                case 38:
                    hash = 253;
                    break;
                case 39:
                    hash = 210;
                    break;
                case 40:
                    hash = 247;
                    break;
                case 41:
                    hash = 83;
                    break;
                case 42:
                    hash = 201;
                    break;
                case 43:
                    hash = 168;
                    break;
                case 44:
                    hash = 186;
                    break;
                case 45:
                    hash = 114;
                    break;
                case 46:
                    hash = 55;
                    break;
                case 47:
                    hash = 183;
                    break;
                case 48:
                    hash = 166;
                    break;
                case 49:
                    hash = 220;
                    break;
                case 50:
                    hash = 32;
                    break;
                case 51:
                    hash = 91;
                    break;
                case 52:
                    hash = 85;
                    break;
                case 53:
                    hash = 27;
                    break;
                case 54:
                    hash = 155;
                    break;
                case 55:
                    hash = 205;
                    break;
                case 56:
                    hash = 212;
                    break;
                case 57:
                    hash = 143;
                    break;
                case 58:
                    hash = 118;
                    break;
                case 59:
                    hash = 67;
                    break;
                case 60:
                    hash = 79;
                    break;
                case 61:
                    hash = 126;
                    break;
                case 62:
                    hash = 1;
                    break;
                case 63:
                    hash = 72;
                    break;
                case 64:
                    hash = 89;
                    break;
                case 65:
                    hash = 200;
                    break;
                case 66:
                    hash = 39;
                    break;
                case 67:
                    hash = 228;
                    break;
                case 68:
                    hash = 141;
                    break;
                case 69:
                    hash = 146;
                    break;
                case 70:
                    hash = 239;
                    break;
                case 71:
                    hash = 51;
                    break;
                case 72:
                    hash = 223;
                    break;
                case 73:
                    hash = 218;
                    break;
                case 74:
                    hash = 255;
                    break;
                case 75:
                    hash = 77;
                    break;
                case 76:
                    hash = 172;
                    break;
                case 77:
                    hash = 164;
                    break;
                case 78:
                    hash = 216;
                    break;
                case 79:
                    hash = 252;
                    break;
                case 80:
                    hash = 7;
                    break;
                case 81:
                    hash = 148;
                    break;
                case 82:
                    hash = 9;
                    break;
                case 83:
                    hash = 58;
                    break;
                case 84:
                    hash = 78;
                    break;
                case 85:
                    hash = 129;
                    break;
                case 86:
                    hash = 138;
                    break;
                case 87:
                    hash = 68;
                    break;
                case 88:
                    hash = 232;
                    break;
                case 89:
                    hash = 43;
                    break;
                case 90:
                    hash = 33;
                    break;
                case 91:
                    hash = 199;
                    break;
                case 92:
                    hash = 57;
                    break;
                case 93:
                    hash = 226;
                    break;
                case 94:
                    hash = 182;
                    break;
                case 95:
                    hash = 159;
                    break;
                case 96:
                    hash = 235;
                    break;
                case 97:
                    hash = 63;
                    break;
                case 98:
                    hash = 59;
                    break;
                case 99:
                    hash = 133;
                    break;
                case 100:
                    hash = 195;
                    break;
                case 101:
                    hash = 97;
                    break;
                case 102:
                    hash = 124;
                    break;
                case 103:
                    hash = 93;
                    break;
                case 104:
                    hash = 15;
                    break;
                case 105:
                    hash = 45;
                    break;
                case 106:
                    hash = 176;
                    break;
                case 107:
                    hash = 171;
                    break;
                case 108:
                    hash = 76;
                    break;
                case 109:
                    hash = 19;
                    break;
                case 110:
                    hash = 108;
                    break;
                case 111:
                    hash = 140;
                    break;
                case 112:
                    hash = 98;
                    break;
                case 113:
                    hash = 13;
                    break;
                case 114:
                    hash = 11;
                    break;
                case 115:
                    hash = 116;
                    break;
                case 116:
                    hash = 38;
                    break;
                case 117:
                    hash = 161;
                    break;
                case 118:
                    hash = 125;
                    break;
                case 119:
                    hash = 28;
                    break;
                case 120:
                    hash = 127;
                    break;
                case 121:
                    hash = 245;
                    break;
                case 122:
                    hash = 22;
                    break;
                case 123:
                    hash = 30;
                    break;
                case 124:
                    hash = 70;
                    break;
                case 125:
                    hash = 165;
                    break;
                case 126:
                    hash = 102;
                    break;
                case 127:
                    hash = 123;
                    break;
                case 128:
                    hash = 249;
                    break;
                case 129:
                    hash = 65;
                    break;
                case 130:
                    hash = 88;
                    break;
                case 131:
                    hash = 99;
                    break;
                case 132:
                    hash = 243;
                    break;
                case 133:
                    hash = 74;
                    break;
                case 134:
                    hash = 34;
                    break;
                case 135:
                    hash = 229;
                    break;
                case 136:
                    hash = 117;
                    break;
                case 137:
                    hash = 110;
                    break;
                case 138:
                    hash = 224;
                    break;
                case 139:
                    hash = 221;
                    break;
                case 140:
                    hash = 2;
                    break;
                case 141:
                    hash = 86;
                    break;
                case 142:
                    hash = 82;
                    break;
                case 143:
                    hash = 20;
                    break;
                case 144:
                    hash = 112;
                    break;
                case 145:
                    hash = 211;
                    break;
                case 146:
                    hash = 71;
                    break;
                case 147:
                    hash = 84;
                    break;
                case 148:
                    hash = 242;
                    break;
                case 149:
                    hash = 169;
                    break;
                case 150:
                    hash = 48;
                    break;
                case 151:
                    hash = 61;
                    break;
                case 152:
                    hash = 175;
                    break;
                case 153:
                    hash = 234;
                    break;
                case 154:
                    hash = 18;
                    break;
                case 155:
                    hash = 192;
                    break;
                case 156:
                    hash = 60;
                    break;
                case 157:
                    hash = 135;
                    break;
                case 158:
                    hash = 188;
                    break;
                case 159:
                    hash = 25;
                    break;
                case 160:
                    hash = 137;
                    break;
                case 161:
                    hash = 194;
                    break;
                case 162:
                    hash = 26;
                    break;
                case 163:
                    hash = 101;
                    break;
                case 164:
                    hash = 162;
                    break;
                case 165:
                    hash = 6;
                    break;
                case 166:
                    hash = 185;
                    break;
                case 167:
                    hash = 49;
                    break;
                case 168:
                    hash = 90;
                    break;
                case 169:
                    hash = 96;
                    break;
                case 170:
                    hash = 251;
                    break;
                case 171:
                    hash = 12;
                    break;
                case 172:
                    hash = 209;
                    break;
                case 173:
                    hash = 222;
                    break;
                case 174:
                    hash = 191;
                    break;
                case 175:
                    hash = 40;
                    break;
                case 176:
                    hash = 142;
                    break;
                case 177:
                    hash = 50;
                    break;
                case 178:
                    hash = 152;
                    break;
                case 179:
                    hash = 69;
                    break;
                case 180:
                    hash = 4;
                    break;
                case 181:
                    hash = 187;
                    break;
                case 182:
                    hash = 35;
                    break;
                case 183:
                    hash = 130;
                    break;
                case 184:
                    hash = 109;
                    break;
                case 185:
                    hash = 197;
                    break;
                case 186:
                    hash = 231;
                    break;
                case 187:
                    hash = 145;
                    break;
                case 188:
                    hash = 207;
                    break;
                case 189:
                    hash = 179;
                    break;
                case 190:
                    hash = 238;
                    break;
                case 191:
                    hash = 215;
                    break;
                case 192:
                    hash = 53;
                    break;
                case 193:
                    hash = 174;
                    break;
                case 194:
                    hash = 237;
                    break;
                case 195:
                    hash = 132;
                    break;
                case 196:
                    hash = 3;
                    break;
                case 197:
                    hash = 163;
                    break;
                case 198:
                    hash = 31;
                    break;
                case 199:
                    hash = 180;
                    break;
                case 200:
                    hash = 244;
                    break;
                case 201:
                    hash = 177;
                    break;
                case 202:
                    hash = 156;
                    break;
                case 203:
                    hash = 136;
                    break;
                case 204:
                    hash = 225;
                    break;
                case 205:
                    hash = 128;
                    break;
                case 206:
                    hash = 157;
                    break;
                case 207:
                    hash = 120;
                    break;
                case 208:
                    hash = 233;
                    break;
                case 209:
                    hash = 121;
                    break;
                case 210:
                    hash = 0;
                    break;
                case 211:
                    hash = 160;
                    break;
                case 212:
                    hash = 151;
                    break;
                case 213:
                    hash = 113;
                    break;
                case 214:
                    hash = 75;
                    break;
                case 215:
                    hash = 190;
                    break;
                case 216:
                    hash = 47;
                    break;
                case 217:
                    hash = 64;
                    break;
                case 218:
                    hash = 236;
                    break;
                case 219:
                    hash = 131;
                    break;
                case 220:
                    hash = 73;
                    break;
                case 221:
                    hash = 202;
                    break;
                case 222:
                    hash = 62;
                    break;
                case 223:
                    hash = 181;
                    break;
                case 224:
                    hash = 213;
                    break;
                case 225:
                    hash = 230;
                    break;
                case 226:
                    hash = 8;
                    break;
                case 227:
                    hash = 119;
                    break;
                case 228:
                    hash = 240;
                    break;
                case 229:
                    hash = 104;
                    break;
                case 230:
                    hash = 36;
                    break;
                case 231:
                    hash = 189;
                    break;
                case 232:
                    hash = 150;
                    break;
                case 233:
                    hash = 154;
                    break;
                case 234:
                    hash = 105;
                    break;
                case 235:
                    hash = 167;
                    break;
                case 236:
                    hash = 248;
                    break;
                case 237:
                    hash = 204;
                    break;
                case 238:
                    hash = 170;
                    break;
                case 239:
                    hash = 66;
                    break;
                case 240:
                    hash = 52;
                    break;
                case 241:
                    hash = 115;
                    break;
                case 242:
                    hash = 206;
                    break;
                case 243:
                    hash = 42;
                    break;
                case 244:
                    hash = 196;
                    break;
                case 245:
                    hash = 81;
                    break;
                case 246:
                    hash = 46;
                    break;
                case 247:
                    hash = 103;
                    break;
                case 248:
                    hash = 87;
                    break;
                case 249:
                    hash = 80;
                    break;
                case 250:
                    hash = 92;
                    break;
                case 251:
                    hash = 94;
                    break;
                case 252:
                    hash = 203;
                    break;
                case 253:
                    hash = 214;
                    break;
                case 254:
                    hash = 134;
                    break;
                default:
                    hash = 56;
                    break;
            }

            // Both key bytes come from key XOR line. The first takes bits 0–7 and the second bits
            // 8–15, each minus hash and wrapped into 0–255. Example: a low byte of 0x10 with hash
            // 0x20 gives 16 − 32 = −16, plus 256 = 240.
            int delta = key ^ line;
            int first = (delta & 0xFF) - hash;
            if (first < 0) {
                first += 0x100;
            }
            int second = ((delta & 0xFFFF) >>> 8) - hash;
            if (second < 0) {
                second += 0x100;
            }
            // Starts at position 0, so the first character, which chose the hash, is itself
            // transformed along with the rest.
            int index1 = 0;
            while (index1 < chars.length) {
                // Even positions use first and odd positions use second. After each character its
                // key is rotated right by three bits within a byte, then mixed with the character
                // just produced. Example: first = 0x01 becomes 0x20 before the mix. Each output
                // depends on all earlier ones of the same parity, so decoding must run from the
                // start.
                if (index1 % 2 == 0) {
                    chars[index1] = (char) (chars[index1] ^ first);
                    first = (first >>> 0x3 | first << 0x5) & 0xFF;
                    first = (first ^ chars[index1]) & 0xFF;
                } else {
                    chars[index1] = (char) (chars[index1] ^ second);
                    second = (second >>> 0x3 | second << 0x5) & 0xFF;
                    second = (second ^ chars[index1]) & 0xFF;
                }
                index1++;
            }
            // Interned and stored in the cache so later calls for the same slot return this same
            // instance.
            ResourceRegistry.decodedStrings[index] = new String(chars).intern();
            cls = ResourceRegistry.decodedStrings[index];
        }
        return cls;
    }

    /**
     * Packed entries filled once by the static initializer; decodeString reads them and never
     * writes to this array.
     */
    private static final String[] encodedStrings;

    /**
     * Cache parallel to encodedStrings with eight slots, each filled by decodeString on its first
     * use.
     */
    private static final String[] decodedStrings;

    // Unpacks the length-prefixed chunks of the scrambled string table.
    static {
        // index1 counts stored chunks, index is the read position, charValue is the length of the
        // next chunk, and index2 is the current part's XOR key.
        int index1 = 0;
        String[] array = new String[0x8];
        String string = "";
        int integer = "".length();
        int index = -1;
        char charValue = '>';
        int index2 = 0x1A;
        boolean lastPart = false;
        while (true) {
            ++index;
            // index has just been moved past the length character, so the chunk is the next
            // charValue characters after it.
            String encoded = string.substring(index, index + charValue);
            char[] chars = encoded.toCharArray();
            int index3 = 0;
            do {
                // Each character is XORed with the part key combined with one of seven values
                // chosen by its position modulo 7.
                chars[index3] = (char) (chars[index3] ^ (index2 ^ switch (index3 % 7) {
                    case 0 -> 0x6A;
                    case 1 -> 0x4D;
                    case 2 -> 0x74;
                    case 3 -> 0x5E;
                    case 4 -> 0x7B;
                    case 5 -> 0x08;
                    default -> 0x71;
                }));
                ++index3;
            } while (index3 < chars.length);
            // Chunks are stored in reading order, so a chunk's place in the array is its order of
            // appearance across both parts.
            array[index1++] = new String(chars).intern();
            // After a chunk, the character at the new position, if it lies inside the string,
            // gives the length of the next chunk.
            index += charValue;
            if (index < integer) {
                charValue = string.charAt(index);
                continue;
            }
            // When a part is used up, the loop switches once to the second part with its own chunk
            // length and key, and stops after that part ends.
            if (lastPart) {
                break;
            }
            lastPart = true;
            string = "";
            integer = "".length();
            charValue = '\u001a';
            index = -1;
            index2 = 0x47;
        }
        encodedStrings = array;
        // Starts with every slot null; decodeString fills slots on demand.
        decodedStrings = new String[8];
    }
}
