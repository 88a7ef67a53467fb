/*
 * Wraps an AccountState delegate to provide Formatter text for assets. describe and format pass
 * straight through to the delegate, with format first mixing the id with a constant. The other
 * public methods build display strings from an Asset's flags, its LicenseValidator queries and its
 * dates. Their message templates are fetched through decrypt, which lazily decodes entries of a
 * 34-slot table that the static initializer fills once and caches each result. Several methods
 * read ControlFlags.current() and, when it is non-null, skip the null checks and template
 * substitution they apply otherwise.
 */
package com.C.z.C.remote;

import com.plugin.common.model.Asset;
import com.plugin.core.api.AssetContext;
import com.plugin.core.api.Messages;
import com.plugin.core.api.PluginServices;
import com.app.vfs.core.Attributed;
import com.app.vfs.core.Checked;
import com.app.vfs.core.DateType;
import com.app.vfs.core.LicenseValidator;
import com.app.vfs.core.NameType;
import com.app.vfs.core.ObjectType;
import com.app.vfs.core.ReflectionHelper;
import com.app.vfs.core.ValueType;
import com.intellij.BundleBase;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no state besides the delegate, so one instance can serve any number of assets; the
 * protected helpers are the override points that change what formatValue, formatDate and buildText
 * see.
 */
public class SessionPair implements Formatter {
    /**
     * Receives the describe, format and isOwned calls; it is set once in the constructor and never
     * reassigned.
     */
    @NotNull
    private final AccountState delegate;
    /**
     * Filled by the static initializer with the still-encoded chunks, in unpacking order; decrypt
     * reads an entry only when its cache slot is empty.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings, with the same 34 slots; a null entry means the slot has
     * not been decoded yet.
     */
    private static final String[] decryptedStrings;

    // Unpacks the encoded string table; entries are decoded lazily by decrypt.
    static {
        // Both packed tables are unpacked into this one array, and count keeps running across
        // them, so the second table's entries follow the first's.
        String[] strings = new String[34];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk has no length character in front of it, so its length is given here;
        // each later chunk's length is read from the character just before it.
        char chunkLength = '\u0018';
        // Starts at -1 because the loop increments before reading, so the first substring begins
        // at 0; later increments step past the length character.
        int position = -1;
        // Per-table key that is combined with the rotating mask; the second table resets it.
        int key = 61;
        boolean secondTable = false;

        while (true) {
            position++;
            // Copies the current chunk into a mutable array so it can be transformed in place
            // before becoming a String.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the character position inside the chunk, so
                // the first and eighth characters use the same mask.
                switch (index % 7) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    case 4:
                        mask = 86;
                        break;
                    case 5:
                        mask = 67;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                // XORs each character with key ^ mask; because XOR is its own inverse, applying
                // the same step again restores the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            // Interning lets equal entries share one String instance.
            strings[count++] = new String(chars).intern();
            // Moves position onto the length character of the next chunk; if that is still inside
            // the packed text, its value becomes the next chunk length and the loop continues.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }

            // The loop ends only after the second table has been exhausted; the first exhaustion
            // switches tables instead.
            if (secondTable) {
                break;
            }

            // Resets every cursor for the second packed table, with its own inline first-chunk
            // length and key, while count continues from where the first table stopped.
            secondTable = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\f';
            position = -1;
            key = 67;
        }

        encryptedStrings = strings;
        // Created empty so decrypt can detect undecoded slots by null.
        decryptedStrings = new String[34];
    }

    /**
     * Stores the delegate without copying it; every describe, format and ownership check goes to
     * this object.
     */
    public SessionPair(@NotNull AccountState delegate) {
        this.delegate = delegate;
    }

    @Override
    @NlsSafe
    @NotNull
    public String describe(@NotNull AssetContext context) {
        // Pure delegation: the result is whatever the delegate produces for the same context.
        return this.delegate.describe(context);
    }

    @Override
    @Nullable
    public String format(@NotNull AssetContext context, long workflowId) {
        // XORs the id with a fixed 48-bit constant before delegating; for example, an id of 0
        // reaches the delegate as 0x5f3f3130ac00, and XORing the delegate's input with the same
        // constant would recover the caller's id.
        return this.delegate.format(context, workflowId ^ 0x5f3f3130ac00L);
    }

    @Override
    @Nullable
    public String formatValue(@NotNull long key, @NotNull Asset asset) {
        // Read once and used for the whole call, so every branch below sees the same value.
        String flag = ControlFlags.current();
        // Computed before the flag test so that, when the flag is non-null, this is the only check
        // that decides the result.
        boolean matched = this.checkFlag(asset);
        // With a null flag the checks run in order checkFlag, isActive, isLinked, and the first
        // that passes picks the template; checkFlag and isActive share one template, isLinked gets
        // another.
        if (flag == null) {
            if (matched) {
                // The low 32 bits of key select and decode the entry, so the returned text depends
                // on the key the caller passes as well as on the asset.
                return Messages.message(decrypt(-324660390 + -(char) -27290, 324660390 + (char) -5613, (int) key));
            }

            matched = this.isActive(asset);
            if (matched) {
                return Messages.message(decrypt(-324660390 + -(char) -27290, 324660390 + (char) -5613, (int) key));
            }

            // Falls through rather than returning, so a linked asset is reported by the shared
            // check below.
            matched = this.isLinked(asset);
        }

        // Reached with a null flag only when isLinked decided the outcome, or with a non-null flag
        // when checkFlag did; both use this second template, which has a different index and seed
        // from the one above.
        if (matched) {
            return Messages.message(decrypt(-324660390 + -(char) -27291, 324660390 + (char) -7206, (int) key));
        }

        // Null means none of the checks applied and the caller gets no text for this asset.
        return null;
    }

    /**
     * Default check reads the asset's flagged state; subclasses can override it to change the
     * first test in formatValue.
     */
    protected boolean checkFlag(@NotNull Asset asset) {
        return asset.isFlagged();
    }

    /**
     * Also used by describeWithMnemonic, so overriding it changes both methods.
     */
    protected boolean isActive(@NotNull Asset asset) {
        return asset.isActive();
    }

    /**
     * Asks the asset's validator a Checked query and treats only Boolean.TRUE as linked.
     */
    protected boolean isLinked(@NotNull Asset asset) {
        String flag = ControlFlags.current();
        // With a null flag, assets that are not Attributed return false here without being
        // queried.
        if (flag != null || asset instanceof Attributed) {
            Attributed attributed = (Attributed) asset;
            // Boolean.TRUE.equals makes a null or non-Boolean answer count as false, so the method
            // never unboxes a null.
            return Boolean.TRUE.equals(attributed.getValidator().query(new Checked()));
        }

        return false;
    }

    @Override
    @NlsSafe
    @NotNull
    public String buildText(@NotNull long key, @NotNull Asset asset) {
        // Decides both how the title is built and whether the template is filled in or returned
        // raw.
        String flag = ControlFlags.current();
        String title;
        // Attributed assets with a null flag get a title composed from validator queries; all
        // others fall back to the asset's own name.
        if (flag == null && asset instanceof Attributed) {
            LicenseValidator validator = ((Attributed) asset).getValidator();
            // String.valueOf turns a null query result into the text "null", so only a result
            // whose string form is empty skips the suffix below.
            String typeStr = String.valueOf(validator.query(new ValueType()));
            String nameStr = String.valueOf(validator.query(new NameType()));
            String suffix;
            // An empty type drops the separator too, so the title is then just the name string.
            if (StringUtil.isEmpty(typeStr)) {
                suffix = "";
            } else {
                // The suffix is a decoded separator followed by the type; for name "X" and type
                // "Y" the title becomes "X", the separator, then "Y".
                suffix = decrypt(-175109520 - -5874, 175109520 - 24644, (int) key) + typeStr;
            }

            title = nameStr + suffix;
        } else {
            title = asset.getName();
        }

        // The delegate's ownership answer chooses between two templates that differ only in their
        // decrypt arguments.
        if (this.delegate.isOwned(asset)) {
            String text = decrypt(-175109520 - -5875, 175109520 + 2008, (int) key);
            // With a non-null flag the raw template is returned and the title is not substituted.
            if (flag != null) {
                return text;
            }

            Object[] params = new Object[]{title};
            // Substitutes the title as the template's single parameter.
            return Messages.message(text, params);
        } else {
            // Template for assets the delegate does not report as owned; it is handled the same
            // way as the owned case.
            String text = decrypt(-175109520 - -5876, -175109520 - -6914, (int) key);
            if (flag != null) {
                return text;
            }

            Object[] params = new Object[]{title};
            return Messages.message(text, params);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String formatDate(@NotNull Asset asset, long workflowStatusDate) {
        // Read once; it decides whether null dates end the call early and which object the
        // comparison runs on.
        String flag = ControlFlags.current();
        Date start = this.getStartDate(asset);
        Date updated = this.getModifiedDate(asset);
        // Starts as the start date, which is kept as the receiver only when the flag is non-null.
        Date reference = start;
        // With a null flag both dates must be present, and the comparison then runs against the
        // current time instead of the start date.
        if (flag == null) {
            if (start == null) {
                return null;
            }

            if (updated == null) {
                return null;
            }

            // new Date() captures the current moment, so repeated calls may give different results
            // as time passes.
            reference = new Date();
        }

        // Packs the modified date as the single argument for the reflective call below.
        Object[] arguments = ReflectionHelper.packArguments(updated);
        // The target method is looked up from a fixed id combined with workflowStatusDate, so the
        // caller's value also affects which method is resolved.
        Method comparison = ReflectionHelper.resolveMethod(4668184583601844548L, workflowStatusDate);
        boolean aboutEquals;
        try {
            // Runs the resolved method on reference and casts its result to Boolean; a null result
            // would throw on unboxing.
            aboutEquals = (Boolean) comparison.invoke(reference, arguments);
        } catch (InvocationTargetException e) {
            // Unwraps the invoked method's own exception and rethrows it unchanged, so callers see
            // the real failure rather than the reflection wrapper.
            throw sneakyThrow(e.getTargetException());
        } catch (IllegalAccessException e) {
            // The enclosing throw only satisfies the compiler's flow analysis; sneakyThrow never
            // returns normally.
            throw sneakyThrow(e);
        }

        // A true comparison reports the start date; otherwise the modified date is reported with a
        // different template.
        if (aboutEquals) {
            // workflowStatusDate truncated to int is the decrypt key here, so it shapes both the
            // method lookup above and the decoded template.
            return Messages.message(decrypt(-1717934490 - -(char) -14153, -1717803420 + -(char) -1259, (int) workflowStatusDate),
                    DateFormatUtil.formatDate(start));
        }

        // DateFormatUtil.formatDate renders the modified date as the template's single argument.
        return Messages.message(decrypt(-1717934490 - -(char) -14152, 1717803420 + (char) -5304, (int) workflowStatusDate),
                DateFormatUtil.formatDate(updated));
    }

    @Nullable
    protected Date getStartDate(@NotNull Asset asset) {
        // Returns whatever the asset reports; a null here makes formatDate return null when the
        // flag is null.
        return asset.getStartDate();
    }

    @Nullable
    protected Date getModifiedDate(@NotNull Asset asset) {
        String flag = ControlFlags.current();
        // With a null flag, only Attributed assets can have a modified date; others yield null.
        if (flag == null && !(asset instanceof Attributed)) {
            return null;
        }

        // This cast is reached for every asset when the flag is non-null, not only for Attributed
        // ones.
        Attributed attr = (Attributed) asset;
        LicenseValidator validator = attr.getValidator();
        // The DateType query is keyed by the asset's identifier, so each asset gets its own date.
        Object value = validator.query(new DateType(attr.getIdentifier()));
        // The cast passes a null result through; any non-Date result throws ClassCastException.
        return (Date) value;
    }

    @Override
    @NlsSafe
    @Nullable
    public String getTitle(@NotNull Asset asset) {
        // Plain pass-through of the asset's summary, which may be null.
        return asset.getSummary();
    }

    @Override
    @NlsSafe
    @Nullable
    public String getLabel(@NotNull Asset asset, long key) {
        // Read once; with a non-null flag the queried label is later discarded.
        String flag = ControlFlags.current();
        String label;
        // With a null flag, only Attributed assets are queried; every other asset gets a null
        // label.
        if (flag != null || asset instanceof Attributed) {
            Attributed attr = (Attributed) asset;
            LicenseValidator validator = attr.getValidator();
            Object type = validator.query(new ObjectType());
            // With a null flag a missing ObjectType answer yields null instead of calling toString
            // on it.
            if (flag == null && type == null) {
                label = null;
            } else {
                label = type.toString();
            }

            // Overrides whatever was computed above, so a non-null flag always leaves label null.
            if (flag != null) {
                label = null;
            }
        } else {
            label = null;
        }

        // With a non-null flag the label is passed as both the template and its argument.
        if (flag != null) {
            return Messages.message(label, label);
        }

        // A null label means the asset has no type, so no text is produced.
        if (label == null) {
            return null;
        }

        // The caller's key, truncated to int, decodes the template into which the label is
        // substituted.
        return Messages.message(decrypt(317189400 + 8112, -317189400 - 17388, (int) key), label);
    }

    @Override
    @Nullable
    public String describeWithMnemonic(@NotNull Asset asset, @NotNull long key, @NotNull AssetContext context) {
        // Only active assets get text; all others return null without rendering.
        if (this.isActive(asset)) {
            // Renders the context through the shared renderer with its boolean option false.
            String text = PluginServices.getInstance().getRenderer().render(context, false);
            // The rendered text goes through BundleBase.replaceMnemonicAmpersand before it is
            // substituted into the decoded template.
            return Messages.message(decrypt(-718394670 - -(char) -8488, -718263600 + -(char) -20107, (int) key),
                    BundleBase.replaceMnemonicAmpersand(text));
        } else {
            return null;
        }
    }

    /**
     * Decodes one table entry on first use and returns the cached String afterwards; index and key
     * choose the slot, while seed and key derive the decoding keys.
     */
    private static String decrypt(int index, int seed, int key) {
        // The result must land between 0 and 33, the size of both tables, or the array access
        // throws; callers pass matching index and key pairs to reach a valid slot.
        int slot = (index ^ key ^ 0x6f8d) & 0xffff;
        // Decodes only on a cache miss, so each slot is processed once per class load and later
        // calls just read the array.
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int offset;
            // Maps the low byte of the entry's first character through a fixed 256-entry table to
            // an offset between 0 and 255; the default branch covers the remaining value 255.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 151;
                    break;
                case 1:
                    offset = 24;
                    break;
                case 2:
                    offset = 67;
                    break;
                case 3:
                    offset = 153;
                    break;
                case 4:
                    offset = 210;
                    break;
                case 5:
                    offset = 140;
                    break;
                case 6:
                    offset = 104;
                    break;
                case 7:
                    offset = 216;
                    break;
                case 8:
                    offset = 80;
                    break;
                case 9:
                    offset = 169;
                    break;
                case 10:
                    offset = 247;
                    break;
                case 11:
                    offset = 230;
                    break;
                case 12:
                    offset = 30;
                    break;
                case 13:
                    offset = 229;
                    break;
                case 14:
                    offset = 192;
                    break;
                case 15:
                    offset = 224;
                    break;
                case 16:
                    offset = 186;
                    break;
                case 17:
                    offset = 134;
                    break;
                case 18:
                    offset = 254;
                    break;
                case 19:
                    offset = 42;
                    break;
                case 20:
                    offset = 246;
                    break;
                case 21:
                    offset = 111;
                    break;
                case 22:
                    offset = 40;
                    break;
                case 23:
                    offset = 16;
                    break;
                case 24:
                    offset = 184;
                    break;
                case 25:
                    offset = 193;
                    break;
                case 26:
                    offset = 220;
                    break;
                case 27:
                    offset = 204;
                    break;
                case 28:
                    offset = 196;
                    break;
                case 29:
                    offset = 91;
                    break;
                case 30:
                    offset = 72;
                    break;
                case 31:
                    offset = 249;
                    break;
                case 32:
                    offset = 176;
                    break;
                case 33:
                    offset = 102;
                    break;
                case 34:
                    offset = 173;
                    break;
                case 35:
                    offset = 8;
                    break;
                case 36:
                    offset = 15;
                    break;
                case 37:
                    offset = 73;
                    break;
                case 38:
                    offset = 237;
                    break;
                case 39:
                    offset = 226;
                    break;
                case 40:
                    offset = 185;
                    break;
                case 41:
                    offset = 231;
                    break;
                case 42:
                    offset = 223;
                    break;
                case 43:
                    offset = 105;
                    break;
                case 44:
                    offset = 82;
                    break;
                case 45:
                    offset = 191;
                    break;
                case 46:
                    offset = 37;
                    break;
                case 47:
                    offset = 90;
                    break;
                case 48:
                    offset = 168;
                    break;
                case 49:
                    offset = 245;
                    break;
                case 50:
                    offset = 54;
                    break;
                case 51:
                    offset = 126;
                    break;
                case 52:
                    offset = 58;
                    break;
                case 53:
                    offset = 69;
                    break;
                case 54:
                    offset = 232;
                    break;
                case 55:
                    offset = 164;
                    break;
                case 56:
                    offset = 154;
                    break;
                case 57:
                    offset = 209;
                    break;
                case 58:
                    offset = 77;
                    break;
                case 59:
                    offset = 109;
                    break;
                case 60:
                    offset = 78;
                    break;
                case 61:
                    offset = 3;
                    break;
                case 62:
                    offset = 217;
                    break;
                case 63:
                    offset = 174;
                    break;
                case 64:
                    offset = 14;
                    break;
                case 65:
                    offset = 227;
                    break;
                case 66:
                    offset = 121;
                    break;
                case 67:
                    offset = 2;
                    break;
                case 68:
                    offset = 92;
                    break;
                case 69:
                    offset = 251;
                    break;
                case 70:
                    offset = 106;
                    break;
                case 71:
                    offset = 88;
                    break;
                case 72:
                    offset = 129;
                    break;
                case 73:
                    offset = 252;
                    break;
                case 74:
                    offset = 211;
                    break;
                case 75:
                    offset = 95;
                    break;
                case 76:
                    offset = 233;
                    break;
                case 77:
                    offset = 125;
                    break;
                case 78:
                    offset = 12;
                    break;
                case 79:
                    offset = 238;
                    break;
                case 80:
                    offset = 52;
                    break;
                case 81:
                    offset = 100;
                    break;
                case 82:
                    offset = 171;
                    break;
                case 83:
                    offset = 85;
                    break;
                case 84:
                    offset = 142;
                    break;
                case 85:
                    offset = 23;
                    break;
                case 86:
                    offset = 33;
                    break;
                case 87:
                    offset = 147;
                    break;
                case 88:
                    offset = 64;
                    break;
                case 89:
                    offset = 57;
                    break;
                case 90:
                    offset = 96;
                    break;
                case 91:
                    offset = 202;
                    break;
                case 92:
                    offset = 170;
                    break;
                case 93:
                    offset = 50;
                    break;
                case 94:
                    offset = 194;
                    break;
                case 95:
                    offset = 75;
                    break;
                case 96:
                    offset = 228;
                    break;
                case 97:
                    offset = 10;
                    break;
                case 98:
                    offset = 141;
                    break;
                case 99:
                    offset = 22;
                    break;
                case 100:
                    offset = 63;
                    break;
                case 101:
                    offset = 225;
                    break;
                case 102:
                    offset = 148;
                    break;
                case 103:
                    offset = 99;
                    break;
                case 104:
                    offset = 21;
                    break;
                case 105:
                    offset = 36;
                    break;
                case 106:
                    offset = 250;
                    break;
                case 107:
                    offset = 208;
                    break;
                case 108:
                    offset = 215;
                    break;
                case 109:
                    offset = 35;
                    break;
                case 110:
                    offset = 70;
                    break;
                case 111:
                    offset = 13;
                    break;
                case 112:
                    offset = 132;
                    break;
                case 113:
                    offset = 84;
                    break;
                case 114:
                    offset = 175;
                    break;
                case 115:
                    offset = 199;
                    break;
                case 116:
                    offset = 79;
                    break;
                case 117:
                    offset = 157;
                    break;
                case 118:
                    offset = 1;
                    break;
                case 119:
                    offset = 65;
                    break;
                case 120:
                    offset = 34;
                    break;
                case 121:
                    offset = 150;
                    break;
                case 122:
                    offset = 118;
                    break;
                case 123:
                    offset = 218;
                    break;
                case 124:
                    offset = 198;
                    break;
                case 125:
                    offset = 162;
                    break;
                case 126:
                    offset = 219;
                    break;
                case 127:
                    offset = 60;
                    break;
                case 128:
                    offset = 122;
                    break;
                case 129:
                    offset = 6;
                    break;
                case 130:
                    offset = 41;
                    break;
                case 131:
                    offset = 235;
                    break;
                case 132:
                    offset = 197;
                    break;
                case 133:
                    offset = 117;
                    break;
                case 134:
                    offset = 124;
                    break;
                case 135:
                    offset = 55;
                    break;
                case 136:
                    offset = 128;
                    break;
                case 137:
                    offset = 27;
                    break;
                case 138:
                    offset = 253;
                    break;
                case 139:
                    offset = 158;
                    break;
                case 140:
                    offset = 205;
                    break;
                case 141:
                    offset = 48;
                    break;
                case 142:
                    offset = 97;
                    break;
                case 143:
                    offset = 81;
                    break;
                case 144:
                    offset = 5;
                    break;
                case 145:
                    offset = 9;
                    break;
                case 146:
                    offset = 62;
                    break;
                case 147:
                    offset = 159;
                    break;
                case 148:
                    offset = 113;
                    break;
                case 149:
                    offset = 203;
                    break;
                case 150:
                    offset = 4;
                    break;
                case 151:
                    offset = 56;
                    break;
                case 152:
                    offset = 98;
                    break;
                case 153:
                    offset = 149;
                    break;
                case 154:
                    offset = 74;
                    break;
                case 155:
                    offset = 145;
                    break;
                case 156:
                    offset = 130;
                    break;
                case 157:
                    offset = 17;
                    break;
                case 158:
                    offset = 127;
                    break;
                case 159:
                    offset = 156;
                    break;
                case 160:
                    offset = 136;
                    break;
                case 161:
                    offset = 25;
                    break;
                case 162:
                    offset = 189;
                    break;
                case 163:
                    offset = 39;
                    break;
                case 164:
                    offset = 29;
                    break;
                case 165:
                    offset = 71;
                    break;
                case 166:
                    offset = 115;
                    break;
                case 167:
                    offset = 187;
                    break;
                case 168:
                    offset = 38;
                    break;
                case 169:
                    offset = 243;
                    break;
                case 170:
                    offset = 45;
                    break;
                case 171:
                    offset = 177;
                    break;
                case 172:
                    offset = 108;
                    break;
                case 173:
                    offset = 46;
                    break;
                case 174:
                    offset = 87;
                    break;
                case 175:
                    offset = 139;
                    break;
                case 176:
                    offset = 222;
                    break;
                case 177:
                    offset = 44;
                    break;
                case 178:
                    offset = 212;
                    break;
                case 179:
                    offset = 31;
                    break;
                case 180:
                    offset = 32;
                    break;
                case 181:
                    offset = 66;
                    break;
                case 182:
                    offset = 28;
                    break;
                case 183:
                    offset = 51;
                    break;
                case 184:
                    offset = 0;
                    break;
                case 185:
                    offset = 234;
                    break;
                case 186:
                    offset = 138;
                    break;
                case 187:
                    offset = 120;
                    break;
                case 188:
                    offset = 172;
                    break;
                case 189:
                    offset = 188;
                    break;
                case 190:
                    offset = 131;
                    break;
                case 191:
                    offset = 178;
                    break;
                case 192:
                    offset = 61;
                    break;
                case 193:
                    offset = 101;
                    break;
                case 194:
                    offset = 183;
                    break;
                case 195:
                    offset = 165;
                    break;
                case 196:
                    offset = 135;
                    break;
                case 197:
                    offset = 86;
                    break;
                case 198:
                    offset = 239;
                    break;
                case 199:
                    offset = 155;
                    break;
                case 200:
                    offset = 190;
                    break;
                case 201:
                    offset = 179;
                    break;
                case 202:
                    offset = 119;
                    break;
                case 203:
                    offset = 236;
                    break;
                case 204:
                    offset = 144;
                    break;
                case 205:
                    offset = 143;
                    break;
                case 206:
                    offset = 163;
                    break;
                case 207:
                    offset = 180;
                    break;
                case 208:
                    offset = 94;
                    break;
                case 209:
                    offset = 11;
                    break;
                case 210:
                    offset = 83;
                    break;
                case 211:
                    offset = 160;
                    break;
                case 212:
                    offset = 137;
                    break;
                case 213:
                    offset = 181;
                    break;
                case 214:
                    offset = 68;
                    break;
                case 215:
                    offset = 93;
                    break;
                case 216:
                    offset = 166;
                    break;
                case 217:
                    offset = 19;
                    break;
                case 218:
                    offset = 248;
                    break;
                case 219:
                    offset = 26;
                    break;
                case 220:
                    offset = 240;
                    break;
                case 221:
                    offset = 255;
                    break;
                case 222:
                    offset = 241;
                    break;
                case 223:
                    offset = 214;
                    break;
                case 224:
                    offset = 116;
                    break;
                case 225:
                    offset = 167;
                    break;
                case 226:
                    offset = 242;
                    break;
                case 227:
                    offset = 161;
                    break;
                case 228:
                    offset = 112;
                    break;
                case 229:
                    offset = 53;
                    break;
                case 230:
                    offset = 221;
                    break;
                case 231:
                    offset = 20;
                    break;
                case 232:
                    offset = 43;
                    break;
                case 233:
                    offset = 18;
                    break;
                case 234:
                    offset = 103;
                    break;
                case 235:
                    offset = 123;
                    break;
                case 236:
                    offset = 47;
                    break;
                case 237:
                    offset = 244;
                    break;
                case 238:
                    offset = 152;
                    break;
                case 239:
                    offset = 107;
                    break;
                case 240:
                    offset = 201;
                    break;
                case 241:
                    offset = 110;
                    break;
                case 242:
                    offset = 146;
                    break;
                case 243:
                    offset = 182;
                    break;
                case 244:
                    offset = 7;
                    break;
                case 245:
                    offset = 76;
                    break;
                case 246:
                    offset = 195;
                    break;
                case 247:
                    offset = 59;
                    break;
                case 248:
                    offset = 114;
                    break;
                case 249:
                    offset = 133;
                    break;
                case 250:
                    offset = 200;
                    break;
                case 251:
                    offset = 206;
                    break;
                case 252:
                    offset = 213;
                    break;
                case 253:
                    offset = 89;
                    break;
                case 254:
                    offset = 49;
                    break;
                default:
                    offset = 207;
                    break;
            }

            // Combines seed and key so the same seed gives different decoding keys under different
            // keys.
            int mixed = seed ^ key;
            // The low byte minus the offset, wrapped into 0 to 255; for example, a low byte of 10
            // with offset 30 gives -20, then 236.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // Same wrap applied to the second byte of mixed, which the shift brings down into 0 to
            // 255 before the offset is subtracted.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate running keys, so each half of the characters
            // forms its own chain.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the just-decoded character;
                    // for example, key 0x01 rotates to 0x20 before the XOR, so every later
                    // character depends on the ones before it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    // Same update as the even chain, using the odd key and the odd-position
                    // character.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            // Interned so the cached result shares one instance with any equal string.
            decryptedStrings[slot] = new String(chars).intern();
        }

        return decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception be thrown without a throws clause,
        // because generic casts are not checked at run time.
        throw (T) thrown;
    }
}
