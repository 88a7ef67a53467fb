package com.intellij.ide.addon.dialogs.actionrunner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.addon.AccountStore;
import com.intellij.ide.addon.Item2;
import com.intellij.ide.addon.assets.ReflectionHelper;
import com.intellij.ide.consent.ui.ConnectionState;
import com.intellij.ide.addon.consent.ConsentContext;
import com.intellij.ide.addon.dialogs.ActionContext;
import com.intellij.ide.dialogs.NamedItem;
import com.intellij.ide.dialogs.ServiceLocator2;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OptionsHandler extends BaseNotification implements OptionListener
{
    @NotNull
    private static final ClassCache<@NotNull Boolean> enabledOption;
    @NotNull
    private static final ClassCache<@NotNull Boolean> visibleOption;
    @Nullable
    private Binder listener;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static
    {
        String[] table = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0019';
        int offset = -1;
        int seed = 115;
        boolean lastPart = false;
        while (true)
        {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            // the first character is always decoded, the rest while any remain
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 52;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            }
            while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart)
            {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0006';
            offset = -1;
            seed = 96;
            lastPart = true;
        }
        encodedStrings = table;
        decodedStrings = new String[11];
        enabledOption = new ClassCache<>();
        visibleOption = new ClassCache<>();
    }

    OptionsHandler(
            @NotNull AccountStore store,
            @NotNull Item2 item,
            @NotNull int index,
            @NotNull ServiceLocator2 locator,
            @NotNull char first,
            char second,
            @NotNull ConsentContext consentContext,
            @NotNull ActionContext dialogContext)
    {
        long key = mix(index, first, second, 0x4f7cd08427e1L);
        super(checkNotNull(store, 0), checkNotNull(item, 1), (int)(key >>> 32), checkNotNull(locator, 2), checkNotNull(consentContext, 3), (char)(key << 32 >>> 48), checkNotNull(dialogContext, 4), (char)(key << 48 >>> 48));
        try
        {
            key = mix(index, first, second, 0x2b445a5fdb17L);
            Object[] arguments = ReflectionHelper.args((int)(key >>> 32), (char)(key << 32 >>> 48), (char)(key << 48 >>> 48));
            call(arguments, ReflectionHelper.method(2133074021984201922L, mix(index, first, second, 0L)), this);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    private static <T> T checkNotNull(T value, int index)
    {
        if (value == null)
        {
            formatArgumentError(index);
        }

        return value;
    }

    // Packs the three key parts into one long and applies the mask.
    private static long mix(int left, char right, char offset, long mask)
    {
        long value = ((long)left << 32) | ((long)right << 48 >>> 32) | ((long)offset << 48 >>> 48);
        return value ^ mask;
    }

    // Invokes the method and rethrows the exception thrown by its body.
    private static Object call(Object[] arguments, Method method, Object target) throws Throwable
    {
        try
        {
            return method.invoke(target, arguments);
        }
        catch (InvocationTargetException e)
        {
            throw e.getTargetException();
        }
    }

    private void setUpItems(int index, char first, char secondGot)
    {
        try
        {
            long key = mix(index, first, secondGot, 0L);
            long propertyKey1 = key ^ 0x3a8cbe119c40L;
            long propertyKey2 = key ^ 0x559cc5b890b4L;
            long propertyKey3 = key ^ 0x1a1a2a479f58L;
            long propertyKey4 = key ^ 0x3017a6dbb416L;
            long propertyKey5 = key ^ 0x60fc6832e681L;
            long propertyKey6 = key ^ 0x172c22d5d243L;
            long accountKey = key ^ 0x79bd89f212aaL;
            long pairKey = key ^ 0x300b668d8ae4L;
            call(ReflectionHelper.args(ReflectionHelper.field(-4584309181335659560L, key).get(null), Boolean.valueOf(false), propertyKey1), ReflectionHelper.method(-4557928374130744584L, key), this);
            call(ReflectionHelper.args(ReflectionHelper.field(-4138975454741738978L, key).get(null), Boolean.valueOf(false), propertyKey1), ReflectionHelper.method(-4557928374130744584L, key), this);
            call(ReflectionHelper.args(ReflectionHelper.field(-4139047086926997606L, key).get(null), Boolean.valueOf(false), propertyKey1), ReflectionHelper.method(-4557928374130744584L, key), this);
            Object defaultOption = ReflectionHelper.field(-4584067951240079002L, key).get(null);
            Object defaultValue = call(ReflectionHelper.noArgs(), ReflectionHelper.method(-4379702232464424070L, key), null);
            call(ReflectionHelper.args(defaultOption, defaultValue, propertyKey1), ReflectionHelper.method(-4557928374130744584L, key), this);
            Object source = ReflectionHelper.field(-4594114782860033643L, key).get(this);
            Object values = call(ReflectionHelper.args(propertyKey2), ReflectionHelper.method(-4506714171566836988L, key), source);
            Object sequence = call(ReflectionHelper.args(values), ReflectionHelper.method(-4606688099523673239L, key), null);
            Object mapped = call(ReflectionHelper.args((Function<NamedItem, String>) NamedItem::getName), ReflectionHelper.method(-4606693610011438212L, key), sequence);
            String joined = (String) call(ReflectionHelper.args(""), ReflectionHelper.method(-4588402216972441470L, key), mapped);
            Object linkOption = ReflectionHelper.field(-4584409048460679463L, key).get(null);
            String linkText = (String) call(ReflectionHelper.args(decodeString(1148435340 - (char) -12213, -1148304270 + -(char) -10258, (int) key), propertyKey3, new Object[0]), ReflectionHelper.method(-4391448801286088897L, key), null);
            call(ReflectionHelper.args(linkOption, new CredentialData(linkText, AllIcons.Ide.External_link_arrow, propertyKey4, joined), propertyKey1), ReflectionHelper.method(-4557928374130744584L, key), this);
            Object listOption = ReflectionHelper.field(-4583646518632455808L, key).get(null);
            Object listValue = call(ReflectionHelper.args(ReflectionHelper.field(-4499850491589564803L, key).get(null), ReflectionHelper.field(-4499923196968933180L, key).get(null), ReflectionHelper.field(-4499685511745664336L, key).get(null), ReflectionHelper.field(-4499764329906531210L, key).get(null)), ReflectionHelper.method(-4519462348068876748L, key), null);
            call(ReflectionHelper.args(listOption, listValue, propertyKey1), ReflectionHelper.method(-4557928374130744584L, key), this);
            call(ReflectionHelper.args(ReflectionHelper.field(-4584326461585625679L, key).get(null), ReflectionHelper.field(-4584067951240079002L, key).get(null), propertyKey5, (Function<Set, Boolean>) (set) ->
            {
                try
                {
                    long key1 = 78595889712755L;
                    int[] flags = ClassCache.flags();
                    boolean value = (Boolean) call(ReflectionHelper.noArgs(), ReflectionHelper.method(5746335515298938967L, key1), set);
                    if (flags != null)
                    {
                        value = !value;
                    }
                    return value;
                }
                catch (Throwable thrown)
                {
                    throw sneakyThrow(thrown);
                }
            }), ReflectionHelper.method(-4585455412594622598L, key), this);
            call(ReflectionHelper.args(ReflectionHelper.field(-4584309181335659560L, key).get(null), propertyKey6, ReflectionHelper.field(-4591099902760997009L, key).get(null), ReflectionHelper.field(-4584067951240079002L, key).get(null), (BiFunction<LicenseItem, Set, Boolean>) (credentialItem, set) ->
            {
                try
                {
                    long key1 = 9729522599377L;
                    long middleKey = key1 ^ 0x6eaab4057c9eL;
                    long key2 = key1 ^ 0x78dbac30b60dL;
                    int[] flags = ClassCache.flags();
                    Object state = credentialItem;
                    if (flags != null)
                    {
                        if (state == null)
                        {
                            return false;
                        }
                        if ((Boolean) call(ReflectionHelper.args((int)(middleKey >>> 32), (char)(middleKey << 32 >>> 48), (char)(middleKey << 48 >>> 48)), ReflectionHelper.method(533421403179090931L, key1), state))
                        {
                            return false;
                        }
                        state = call(ReflectionHelper.args(key2), ReflectionHelper.method(532934642519173370L, key1), credentialItem);
                    }
                    if (state != (ConnectionState) ReflectionHelper.field(528626739862681215L, key1).get(null))
                    {
                        return false;
                    }
                    boolean value = (Boolean) call(ReflectionHelper.noArgs(), ReflectionHelper.method(296492202911173621L, key1), set);
                    if (flags == null)
                    {
                        return value;
                    }
                    return !value;
                }
                catch (Throwable thrown)
                {
                    throw sneakyThrow(thrown);
                }
            }), ReflectionHelper.method(-4588300129051357392L, key), this);
            call(ReflectionHelper.args(ReflectionHelper.field(-4591679314476296583L, key).get(null), (int)(accountKey >>> 32), (char)(accountKey << 32 >>> 48), (char)(accountKey << 48 >>> 48), (Consumer<AccountUtil>) (purple) ->
            {
                try
                {
                    long key1 = 54570982234765L;
                    long bindKey = key1 ^ 0xa3c01820aacL;
                    int[] flags = ClassCache.flags();
                    if (flags != null && purple == null)
                    {
                        return;
                    }

                    call(ReflectionHelper.args(ReflectionHelper.field(-2861070526228829294L, key1).get(null), (int)(bindKey >>> 32), (char)(bindKey << 32 >>> 48), (char)(bindKey << 48 >>> 48), (Consumer<Binder>) (binder) ->
                    {
                        try
                        {
                            long key2 = 101431677964176L;
                            long key3 = key2 ^ 0x3b0c6b2d28ebL;
                            long middleKey = key2 ^ 0x17ad83ef5472L;
                            int[] innerFlags = ClassCache.flags();
                            if (innerFlags != null && binder instanceof OptionListener)
                            {
                                call(ReflectionHelper.args(key3), ReflectionHelper.method(5446752017702812430L, key2), this);
                            }

                            else
                            {
                                call(ReflectionHelper.args((int)(middleKey >>> 32), (char)(middleKey << 32 >>> 48), (char)(middleKey << 48 >>> 48)), ReflectionHelper.method(5446737477251096178L, key2), this);
                            }

                            ReflectionHelper.field(5446249174204568857L, key2).set(this, binder);
                        }
                        catch (Throwable thrown)
                        {
                            throw sneakyThrow(thrown);
                        }
                    }), ReflectionHelper.method(-2871435706096661253L, key1), purple);
                }
                catch (Throwable thrown)
                {
                    throw sneakyThrow(thrown);
                }
            }), ReflectionHelper.method(-4611512006200135792L, key), this);
            call(ReflectionHelper.args((int)(pairKey >>> 32), ReflectionHelper.field(-4584309181335659560L, key).get(null), ReflectionHelper.field(-4138975454741738978L, key).get(null), (char)(pairKey << 32 >>> 48), (Consumer<Pair>) (aquamarine) ->
            {
                try
                {
                    long key1 = 135285789634894L;
                    long checkKey = key1 ^ 0xd8cb5c6bb37L;
                    long applyKey = key1 ^ 0x5cc289995928L;
                    int[] flags = ClassCache.flags();
                    boolean value = (Boolean) aquamarine.getFirst();
                    if (flags != null)
                    {
                        if (!value)
                            return;
                        value = (Boolean) aquamarine.getSecond();
                        if (!value)
                            return;
                        value = (Boolean) call(ReflectionHelper.args((int)(checkKey >>> 32), (char)(checkKey << 32 >>> 48), ReflectionHelper.field(3839916474303259743L, key1).get(null), (char)(checkKey << 48 >>> 48)), ReflectionHelper.method(3737063876248266038L, key1), this);
                    }
                    if (!value)
                        return;
                    call(ReflectionHelper.args((int)(applyKey >>> 32), (char)(applyKey << 32 >>> 48), (char)(applyKey << 48 >>> 48)), ReflectionHelper.method(3840389909779117933L, key1), this);
                }
                catch (Throwable thrown)
                {
                    throw sneakyThrow(thrown);
                }
            }, (char)(pairKey << 48 >>> 48)), ReflectionHelper.method(-4599872234541980854L, key), this);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    private void updateState(long key)
    {
        try
        {
            long propertyKey1 = key ^ 0x1fe0f66c39b0L;
            long propertyKey2 = key ^ 0x11ca14a6ed02L;
            long propertyKey3 = key ^ 0x174ef482d4a7L;
            int[] flags = ClassCache.flags();
            boolean refreshable = ReflectionHelper.field(7169675394190638578L, key).get(this) instanceof Refreshable;
            ClassCache option = (ClassCache) ReflectionHelper.field(7169453490843185770L, key).get(null);
            if (flags != null)
            {
                call(ReflectionHelper.args(option, Boolean.valueOf(true), propertyKey1), ReflectionHelper.method(7300010806001714952L, key), this);
                if (!refreshable)
                {
                    Object defaultOption = ReflectionHelper.field(7318977284678401174L, key).get(null);
                    Object defaultValue = call(ReflectionHelper.noArgs(), ReflectionHelper.method(7406179940154254986L, key), null);
                    call(ReflectionHelper.args(defaultOption, defaultValue, propertyKey1), ReflectionHelper.method(7300010806001714952L, key), this);
                }
                option = (ClassCache) ReflectionHelper.field(7329898229882161823L, key).get(null);
            }

            LicenseItem licenseItem = (LicenseItem) call(ReflectionHelper.args((int)(propertyKey2 >>> 32), (char)(propertyKey2 << 32 >>> 48), option, (char)(propertyKey2 << 48 >>> 48)), ReflectionHelper.method(7343589289748902659L, key), this);
            boolean second = false;
            l_64:
            {
                Object state = licenseItem;
                Object expected = flags;
                if (key > 0L)
                {
                    if (flags != null)
                    {
                        if (licenseItem == null)
                        {
                            break l_64;
                        }
                        state = call(ReflectionHelper.args(propertyKey3), ReflectionHelper.method(7336138043321518672L, key), licenseItem);
                    }
                    expected = ReflectionHelper.field(7348854989197661397L, key).get(null);
                }
                second = state == (ConnectionState) expected;
            }

            ClassCache lastOption = (ClassCache) ReflectionHelper.field(7169522440554639342L, key).get(null);
            boolean third = second;
            if (flags != null)
            {
                third = !third;
            }
            call(ReflectionHelper.args(lastOption, Boolean.valueOf(third), propertyKey1), ReflectionHelper.method(7300010806001714952L, key), this);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    private void clearOption(int index, char first, char second)
    {
        try
        {
            long key = mix(index, first, second, 0L);
            call(ReflectionHelper.args(ReflectionHelper.field(2298576710589091571L, key).get(null), Boolean.valueOf(false), key ^ 0x33411eae4529L), ReflectionHelper.method(1862226932402011025L, key), this);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void updateSelected(@NotNull OptionItem2 item2, long key, boolean filter)
    {
        try
        {
            long propertyKey1 = key ^ 0x19325967ff31L;
            long propertyKey2 = key ^ 0x1718bbad2b83L;
            int[] flags = ClassCache.flags();
            if (item2 == null)
            {
                call(ReflectionHelper.args(5), ReflectionHelper.method(8164074481413432360L, key), null);
            }

            HashSet items = new HashSet<>((Collection) call(ReflectionHelper.args((int)(propertyKey1 >>> 32), (char)(propertyKey1 << 32 >>> 48), ReflectionHelper.field(8620228234793561765L, key).get(null), (char)(propertyKey1 << 48 >>> 48)), ReflectionHelper.method(8636394959451824432L, key), this));

            if (flags != null)
            {
                if (filter)
                {
                    call(ReflectionHelper.args(item2), ReflectionHelper.method(8164299151034713858L, key), items);
                    if (key <= 0L)
                        return;
                }
                else
                {
                    ((Boolean) call(ReflectionHelper.args(item2), ReflectionHelper.method(8164182667189094054L, key), items)).booleanValue();
                }
            }

            call(ReflectionHelper.args(ReflectionHelper.field(8620228234793561765L, key).get(null), items, propertyKey2), ReflectionHelper.method(8610268817941058875L, key), this);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void refreshNode(int index, char first, char second)
    {
        try
        {
            long key = mix(index, first, second, 0L);
            long propertyKey1 = key ^ 0x3442e83b3deL;
            long propertyKey2 = key ^ 0x71c69b2528b6L;
            int[] flags = ClassCache.flags();
            AccountUtil purple = (AccountUtil) call(ReflectionHelper.args(this, propertyKey1), ReflectionHelper.method(7810350762710880334L, key), null);
            if (index < 0 || flags != null && purple == null)
                return;

            call(ReflectionHelper.args(propertyKey2), ReflectionHelper.method(7809264025284870051L, key), purple);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Reports a null argument by its index.
    private static void formatArgumentError(int index)
    {
        long key = 13510344298461L;
        int[] flags = ClassCache.flags();
        String pattern = decodeString(-1622777670 - 31396, -1622777670 + -(char) -16478, (int) key);
        Object[] arguments = new Object[3];
        if (flags != null)
        {
            switch (index)
            {
                case 1:
                    arguments[0] = decodeString(-1622777670 - 31398, -1622777670 - 25594, (int) key);
                    break;
                case 2:
                    arguments[0] = decodeString(-1622777670 - 31399, -1622777670 + -(char) -26330, (int) key);
                    break;
                case 3:
                    arguments[0] = decodeString(-1622777670 - 31400, 1622777670 + (char) -19202, (int) key);
                    break;
                case 4:
                    arguments[0] = decodeString(-1622777670 - 31401, -1622777670 + -(char) -19522, (int) key);
                    break;
                case 5:
                    arguments[0] = decodeString(-1622777670 - 31402, 1622777670 + 30903, (int) key);
                    break;
                default:
                    arguments[0] = decodeString(-1622777670 - 31397, -1622777670 + -(char) -8080, (int) key);
                    break;
            }
        }

        arguments[1] = decodeString(-1622777670 - 31387, 1622777670 + (char) -23200, (int) key);
        if (flags != null)
        {
            switch (index)
            {
                case 5:
                    arguments[2] = decodeString(-1622777670 - 31389, -1622777670 + -(char) -11706, (int) key);
                    break;
                default:
                    arguments[2] = decodeString(-1622777670 - 31388, -1622777670 - 31496, (int) key);
                    break;
            }
        }

        String message = String.format(pattern, arguments);
        throw new IllegalArgumentException(message);
    }

    private static String decodeString(int position, int keyBits, int key)
    {
        int hash1 = (position ^ key ^ 0x29ca) & 0xffff;
        if (decodedStrings[hash1] == null)
        {
            char[] letters = encodedStrings[hash1].toCharArray();
            int key1;
            switch (letters[0] & 255)
            {
                case 0:
                    key1 = 116;
                    break;
                case 1:
                    key1 = 24;
                    break;
                case 2:
                    key1 = 45;
                    break;
                case 3:
                    key1 = 210;
                    break;
                case 4:
                    key1 = 57;
                    break;
                case 5:
                    key1 = 255;
                    break;
                case 6:
                    key1 = 12;
                    break;
                case 7:
                    key1 = 237;
                    break;
                case 8:
                    key1 = 238;
                    break;
                case 9:
                    key1 = 195;
                    break;
                case 10:
                    key1 = 125;
                    break;
                case 11:
                    key1 = 89;
                    break;
                case 12:
                    key1 = 222;
                    break;
                case 13:
                    key1 = 104;
                    break;
                case 14:
                    key1 = 147;
                    break;
                case 15:
                    key1 = 98;
                    break;
                case 16:
                    key1 = 250;
                    break;
                case 17:
                    key1 = 170;
                    break;
                case 18:
                    key1 = 36;
                    break;
                case 19:
                    key1 = 234;
                    break;
                case 20:
                    key1 = 76;
                    break;
                case 21:
                    key1 = 123;
                    break;
                case 22:
                    key1 = 252;
                    break;
                case 23:
                    key1 = 175;
                    break;
                case 24:
                    key1 = 190;
                    break;
                case 25:
                    key1 = 241;
                    break;
                case 26:
                    key1 = 31;
                    break;
                case 27:
                    key1 = 29;
                    break;
                case 28:
                    key1 = 39;
                    break;
                case 29:
                    key1 = 249;
                    break;
                case 30:
                    key1 = 134;
                    break;
                case 31:
                    key1 = 245;
                    break;
                case 32:
                    key1 = 243;
                    break;
                case 33:
                    key1 = 218;
                    break;
                case 34:
                    key1 = 74;
                    break;
                case 35:
                    key1 = 194;
                    break;
                case 36:
                    key1 = 207;
                    break;
                case 37:
                    key1 = 15;
                    break;
                case 38:
                    key1 = 225;
                    break;
                case 39:
                    key1 = 79;
                    break;
                case 40:
                    key1 = 214;
                    break;
                case 41:
                    key1 = 112;
                    break;
                case 42:
                    key1 = 181;
                    break;
                case 43:
                    key1 = 153;
                    break;
                case 44:
                    key1 = 248;
                    break;
                case 45:
                    key1 = 87;
                    break;
                case 46:
                    key1 = 185;
                    break;
                case 47:
                    key1 = 3;
                    break;
                case 48:
                    key1 = 233;
                    break;
                case 49:
                    key1 = 78;
                    break;
                case 50:
                    key1 = 224;
                    break;
                case 51:
                    key1 = 165;
                    break;
                case 52:
                    key1 = 226;
                    break;
                case 53:
                    key1 = 254;
                    break;
                case 54:
                    key1 = 146;
                    break;
                case 55:
                    key1 = 111;
                    break;
                case 56:
                    key1 = 154;
                    break;
                case 57:
                    key1 = 160;
                    break;
                case 58:
                    key1 = 40;
                    break;
                case 59:
                    key1 = 219;
                    break;
                case 60:
                    key1 = 177;
                    break;
                case 61:
                    key1 = 244;
                    break;
                case 62:
                    key1 = 101;
                    break;
                case 63:
                    key1 = 145;
                    break;
                case 64:
                    key1 = 240;
                    break;
                case 65:
                    key1 = 144;
                    break;
                case 66:
                    key1 = 17;
                    break;
                case 67:
                    key1 = 114;
                    break;
                case 68:
                    key1 = 184;
                    break;
                case 69:
                    key1 = 228;
                    break;
                case 70:
                    key1 = 174;
                    break;
                case 71:
                    key1 = 232;
                    break;
                case 72:
                    key1 = 105;
                    break;
                case 73:
                    key1 = 50;
                    break;
                case 74:
                    key1 = 251;
                    break;
                case 75:
                    key1 = 187;
                    break;
                case 76:
                    key1 = 159;
                    break;
                case 77:
                    key1 = 117;
                    break;
                case 78:
                    key1 = 247;
                    break;
                case 79:
                    key1 = 8;
                    break;
                case 80:
                    key1 = 169;
                    break;
                case 81:
                    key1 = 42;
                    break;
                case 82:
                    key1 = 140;
                    break;
                case 83:
                    key1 = 168;
                    break;
                case 84:
                    key1 = 68;
                    break;
                case 85:
                    key1 = 131;
                    break;
                case 86:
                    key1 = 59;
                    break;
                case 87:
                    key1 = 81;
                    break;
                case 88:
                    key1 = 223;
                    break;
                case 89:
                    key1 = 221;
                    break;
                case 90:
                    key1 = 236;
                    break;
                case 91:
                    key1 = 220;
                    break;
                case 92:
                    key1 = 141;
                    break;
                case 93:
                    key1 = 66;
                    break;
                case 94:
                    key1 = 16;
                    break;
                case 95:
                    key1 = 167;
                    break;
                case 96:
                    key1 = 246;
                    break;
                case 97:
                    key1 = 32;
                    break;
                case 98:
                    key1 = 152;
                    break;
                case 99:
                    key1 = 58;
                    break;
                case 100:
                    key1 = 0;
                    break;
                case 101:
                    key1 = 156;
                    break;
                case 102:
                    key1 = 91;
                    break;
                case 103:
                    key1 = 56;
                    break;
                case 104:
                    key1 = 186;
                    break;
                case 105:
                    key1 = 182;
                    break;
                case 106:
                    key1 = 99;
                    break;
                case 107:
                    key1 = 192;
                    break;
                case 108:
                    key1 = 216;
                    break;
                case 109:
                    key1 = 69;
                    break;
                case 110:
                    key1 = 230;
                    break;
                case 111:
                    key1 = 80;
                    break;
                case 112:
                    key1 = 213;
                    break;
                case 113:
                    key1 = 52;
                    break;
                case 114:
                    key1 = 139;
                    break;
                case 115:
                    key1 = 20;
                    break;
                case 116:
                    key1 = 65;
                    break;
                case 117:
                    key1 = 136;
                    break;
                case 118:
                    key1 = 86;
                    break;
                case 119:
                    key1 = 46;
                    break;
                case 120:
                    key1 = 115;
                    break;
                case 121:
                    key1 = 161;
                    break;
                case 122:
                    key1 = 92;
                    break;
                case 123:
                    key1 = 6;
                    break;
                case 124:
                    key1 = 132;
                    break;
                case 125:
                    key1 = 196;
                    break;
                case 126:
                    key1 = 189;
                    break;
                case 127:
                    key1 = 30;
                    break;
                case 128:
                    key1 = 47;
                    break;
                case 129:
                    key1 = 5;
                    break;
                case 130:
                    key1 = 60;
                    break;
                case 131:
                    key1 = 18;
                    break;
                case 132:
                    key1 = 128;
                    break;
                case 133:
                    key1 = 34;
                    break;
                case 134:
                    key1 = 106;
                    break;
                case 135:
                    key1 = 28;
                    break;
                case 136:
                    key1 = 215;
                    break;
                case 137:
                    key1 = 193;
                    break;
                case 138:
                    key1 = 53;
                    break;
                case 139:
                    key1 = 70;
                    break;
                case 140:
                    key1 = 191;
                    break;
                case 141:
                    key1 = 157;
                    break;
                case 142:
                    key1 = 151;
                    break;
                case 143:
                    key1 = 88;
                    break;
                case 144:
                    key1 = 54;
                    break;
                case 145:
                    key1 = 73;
                    break;
                case 146:
                    key1 = 138;
                    break;
                case 147:
                    key1 = 124;
                    break;
                case 148:
                    key1 = 23;
                    break;
                case 149:
                    key1 = 75;
                    break;
                case 150:
                    key1 = 180;
                    break;
                case 151:
                    key1 = 77;
                    break;
                case 152:
                    key1 = 85;
                    break;
                case 153:
                    key1 = 35;
                    break;
                case 154:
                    key1 = 163;
                    break;
                case 155:
                    key1 = 199;
                    break;
                case 156:
                    key1 = 155;
                    break;
                case 157:
                    key1 = 14;
                    break;
                case 158:
                    key1 = 72;
                    break;
                case 159:
                    key1 = 27;
                    break;
                case 160:
                    key1 = 67;
                    break;
                case 161:
                    key1 = 121;
                    break;
                case 162:
                    key1 = 253;
                    break;
                case 163:
                    key1 = 33;
                    break;
                case 164:
                    key1 = 62;
                    break;
                case 165:
                    key1 = 10;
                    break;
                case 166:
                    key1 = 22;
                    break;
                case 167:
                    key1 = 25;
                    break;
                case 168:
                    key1 = 179;
                    break;
                case 169:
                    key1 = 235;
                    break;
                case 170:
                    key1 = 208;
                    break;
                case 171:
                    key1 = 95;
                    break;
                case 172:
                    key1 = 13;
                    break;
                case 173:
                    key1 = 41;
                    break;
                case 174:
                    key1 = 149;
                    break;
                case 175:
                    key1 = 211;
                    break;
                case 176:
                    key1 = 109;
                    break;
                case 177:
                    key1 = 49;
                    break;
                case 178:
                    key1 = 83;
                    break;
                case 179:
                    key1 = 21;
                    break;
                case 180:
                    key1 = 205;
                    break;
                case 181:
                    key1 = 44;
                    break;
                case 182:
                    key1 = 38;
                    break;
                case 183:
                    key1 = 198;
                    break;
                case 184:
                    key1 = 103;
                    break;
                case 185:
                    key1 = 133;
                    break;
                case 186:
                    key1 = 200;
                    break;
                case 187:
                    key1 = 64;
                    break;
                case 188:
                    key1 = 188;
                    break;
                case 189:
                    key1 = 51;
                    break;
                case 190:
                    key1 = 4;
                    break;
                case 191:
                    key1 = 127;
                    break;
                case 192:
                    key1 = 212;
                    break;
                case 193:
                    key1 = 93;
                    break;
                case 194:
                    key1 = 137;
                    break;
                case 195:
                    key1 = 178;
                    break;
                case 196:
                    key1 = 126;
                    break;
                case 197:
                    key1 = 94;
                    break;
                case 198:
                    key1 = 90;
                    break;
                case 199:
                    key1 = 162;
                    break;
                case 200:
                    key1 = 229;
                    break;
                case 201:
                    key1 = 37;
                    break;
                case 202:
                    key1 = 209;
                    break;
                case 203:
                    key1 = 206;
                    break;
                case 204:
                    key1 = 2;
                    break;
                case 205:
                    key1 = 171;
                    break;
                case 206:
                    key1 = 118;
                    break;
                case 207:
                    key1 = 100;
                    break;
                case 208:
                    key1 = 166;
                    break;
                case 209:
                    key1 = 142;
                    break;
                case 210:
                    key1 = 217;
                    break;
                case 211:
                    key1 = 122;
                    break;
                case 212:
                    key1 = 231;
                    break;
                case 213:
                    key1 = 203;
                    break;
                case 214:
                    key1 = 227;
                    break;
                case 215:
                    key1 = 9;
                    break;
                case 216:
                    key1 = 242;
                    break;
                case 217:
                    key1 = 204;
                    break;
                case 218:
                    key1 = 183;
                    break;
                case 219:
                    key1 = 148;
                    break;
                case 220:
                    key1 = 84;
                    break;
                case 221:
                    key1 = 43;
                    break;
                case 222:
                    key1 = 113;
                    break;
                case 223:
                    key1 = 1;
                    break;
                case 224:
                    key1 = 150;
                    break;
                case 225:
                    key1 = 71;
                    break;
                case 226:
                    key1 = 19;
                    break;
                case 227:
                    key1 = 143;
                    break;
                case 228:
                    key1 = 135;
                    break;
                case 229:
                    key1 = 107;
                    break;
                case 230:
                    key1 = 119;
                    break;
                case 231:
                    key1 = 26;
                    break;
                case 232:
                    key1 = 97;
                    break;
                case 233:
                    key1 = 48;
                    break;
                case 234:
                    key1 = 197;
                    break;
                case 235:
                    key1 = 11;
                    break;
                case 236:
                    key1 = 172;
                    break;
                case 237:
                    key1 = 82;
                    break;
                case 238:
                    key1 = 164;
                    break;
                case 239:
                    key1 = 176;
                    break;
                case 240:
                    key1 = 201;
                    break;
                case 241:
                    key1 = 63;
                    break;
                case 242:
                    key1 = 120;
                    break;
                case 243:
                    key1 = 96;
                    break;
                case 244:
                    key1 = 110;
                    break;
                case 245:
                    key1 = 130;
                    break;
                case 246:
                    key1 = 129;
                    break;
                case 247:
                    key1 = 7;
                    break;
                case 248:
                    key1 = 173;
                    break;
                case 249:
                    key1 = 202;
                    break;
                case 250:
                    key1 = 61;
                    break;
                case 251:
                    key1 = 108;
                    break;
                case 252:
                    key1 = 158;
                    break;
                case 253:
                    key1 = 55;
                    break;
                case 254:
                    key1 = 239;
                    break;
                default:
                    key1 = 102;
                    break;
            }

            int mixed = keyBits ^ key;
            int key4 = (mixed & 0xff) - key1;
            if (key4 < 0)
            {
                key4 += 256;
            }

            int n = ((mixed & 0xffff) >>> 8) - key1;
            if (n < 0)
            {
                n += 256;
            }

            for (int i = 0; i < letters.length; ++i)
            {
                if (i % 2 == 0)
                {
                    letters[i] = (char) (letters[i] ^ key4);
                    key4 = ((key4 >>> 3 | key4 << 5) ^ letters[i]) & 255;
                }

                else
                {
                    letters[i] = (char) (letters[i] ^ n);
                    n = ((n >>> 3 | n << 5) ^ letters[i]) & 255;
                }
            }

            decodedStrings[hash1] = new String(letters).intern();
        }

        return decodedStrings[hash1];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
