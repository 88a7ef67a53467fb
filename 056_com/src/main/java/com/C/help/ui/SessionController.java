package com.C.help.ui;

import com.app.plugin.core.AssetContext;
import com.app.plugin.core.Messages;
import com.app.plugin.core.Session;
import com.login.ui.AuthSession;
import com.login.ui.LoginState;
import com.C.z.C.remote.AccountState;
import com.C.z.C.remote.AppContext;
import com.app.plugin.core.remote.UserInfo;
import com.app.vfs.core.ReflectionHelper;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SessionController extends WizardBase implements ParamKeys {
    private static final @NotNull StateMarker<@NotNull Boolean> loggedInFlag;
    private static final @NotNull StateMarker<@NotNull Boolean> pendingFlag;
    private @Nullable PageView pageState;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table; entries are decoded lazily by decodeString.
    static {
        String[] strings = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0019';
        int offset = -1;
        int key = 86;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 95;
                    case 1 -> 33;
                    case 2 -> 56;
                    case 3 -> 102;
                    case 4 -> 63;
                    case 5 -> 50;
                    default -> 25;
                };
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            key = 74;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[11];
        loggedInFlag = new StateMarker<>();
        pendingFlag = new StateMarker<>();
    }

    SessionController(@NotNull Session session, @NotNull AssetContext context, @NotNull AccountState accountState, @NotNull AuthSession authSession, @NotNull AppContext appContext, long seed) {
        super(session, context, accountState, authSession, appContext, seed ^ 0x5B82B792F49BL);
        long seedA = seed ^ 0x50CD972D4B72L;
        initialize(seedA);
    }

    private void initialize(long seedA) {
        long seedB = seedA ^ 0x19F76F9BBE3L;
        long seedC = seedA ^ 0x7DB4994FBF9AL;
        long seedD = seedA ^ 0x43027373C291L;
        long seedE = seedA ^ 0x16CD1FE173C1L;
        long seedF = seedA ^ 0x2E713F96B2D4L;

        this.setState((char) (seedB >>> 48), (int) (seedB << 16 >>> 32), (int) (seedB << 48 >>> 48), SessionController.nextEnabled, Boolean.FALSE);
        this.setState((char) (seedB >>> 48), (int) (seedB << 16 >>> 32), (int) (seedB << 48 >>> 48), SessionController.loggedInFlag, Boolean.FALSE);
        this.setState((char) (seedB >>> 48), (int) (seedB << 16 >>> 32), (int) (seedB << 48 >>> 48), SessionController.pendingFlag, Boolean.FALSE);

        // Method targets are resolved at run time from the key and the seed.
        Object[] noArgs = ReflectionHelper.noArgs();
        Set<?> initialChoices = (Set<?>) invoke(ReflectionHelper.method(-7129312152238347526L, seedA), null, noArgs);
        this.setState((char) (seedB >>> 48), (int) (seedB << 16 >>> 32), (int) (seedB << 48 >>> 48), SessionController.selectedChoices, initialChoices);

        Object[] userArgs = ReflectionHelper.args(authSession.getUser());
        Object userHolder = invoke(ReflectionHelper.method(-7126799799223051456L, seedA), null, userArgs);
        Object[] mapArgs = ReflectionHelper.args((Function<UserInfo, String>) UserInfo::getName);
        Object nameHolder = invoke(ReflectionHelper.method(-7126581860553927467L, seedA), userHolder, mapArgs);
        Object[] fallbackArgs = ReflectionHelper.args("");
        String username = (String) invoke(ReflectionHelper.method(-7120606859725947835L, seedA), nameHolder, fallbackArgs);

        this.setState((char) (seedB >>> 48), (int) (seedB << 16 >>> 32), (int) (seedB << 48 >>> 48), SessionController.accountLink,
                new ExternalLink(Messages.message(decodeString(1892388660 + 30514, 1892388660 + (char) -27972, (int) seedA)), AllIcons.Ide.External_link_arrow, username));

        Object[] stepArgs = ReflectionHelper.args(SessionController.introStep, SessionController.accountStep, SessionController.optionsStep, SessionController.summaryStep);
        List<?> steps = (List<?>) invoke(ReflectionHelper.method(-7079084438150070572L, seedA), null, stepArgs);
        this.setState((char) (seedB >>> 48), (int) (seedB << 16 >>> 32), (int) (seedB << 48 >>> 48), SessionController.stepOrder, steps);

        this.bindPredicate(host, seedC, SessionController.selectedChoices, (Function<Set, Boolean>) values -> {
            long seedK = 95745190155477L;
            Object[] emptyArgs = ReflectionHelper.noArgs();
            boolean result = (Boolean) invoke(ReflectionHelper.method(6119258489350765425L, seedK), values, emptyArgs);
            return !result;
        });
        this.bindBiPredicate(nextEnabled, sessionInfo, selectedChoices, seedD, (BiFunction<SessionInfo, Set, Boolean>) (subscription, values) -> {
            long seedL = 126492934238415L;
            if (subscription == null || subscription.isLoading() || subscription.getState() != LoginState.LOGGED_IN) {
                return false;
            }
            Object[] emptyArgs = ReflectionHelper.noArgs();
            boolean result = (Boolean) invoke(ReflectionHelper.method(8138529216085794667L, seedL), values, emptyArgs);
            return !result;
        });

        this.subscribe(IndexedNotice.topic, (char) (seedE >>> 48), (int) (seedE << 16 >>> 32), (Consumer<IndexedNotice>) notice -> {
            long seedM = 0x1BF6EB800D8BL ^ 0x724E7B52E30EL;
            if (notice == null) return;

            notice.register(PageTopics.pageChanged, (char) (seedM >>> 48), (int) (seedM << 16 >>> 32), (Consumer<PageView>) page -> {
                long seedG = 14757660538367L ^ 0x45830F55FB67L;
                long seedH = 14757660538367L ^ 0x226DF8186FFAL;
                if (page instanceof ParamKeys) {
                    this.updateLoggedInFlag(seedG);
                } else {
                    this.clearPendingFlag(seedH);
                }
                this.pageState = page;
            }, (int) (seedM << 48 >>> 48));
        }, (int) (seedE << 48 >>> 48));

        this.observe(nextEnabled, loggedInFlag, seedF, (Consumer<Pair>) pair -> {
            long seedI = 31382933394954L ^ 0xD28971E3226L;
            long seedJ = 31382933394954L ^ 0x7F7CF79E9DD0L;
            Boolean loggedIn = (Boolean) pair.getFirst();
            if (!loggedIn) {
                return;
            }
            Boolean pending = (Boolean) pair.getSecond();
            if (pending) {
                boolean selectionPending = (Boolean) lookup(seedI, pendingFlag);
                if (selectionPending) {
                    dispatchEvent((char) (seedJ >>> 48), (int) (seedJ << 16 >>> 32), (int) (seedJ << 48 >>> 48));
                }
            }
        });
    }

    private void updateLoggedInFlag(long seedA) {
        long seedB = seedA ^ 0x3605FF82E83FL;
        long seedC = seedA ^ 0x594D79CE2AB4L;
        boolean pending = pageState instanceof OptionsPage;
        (this).setState((char) (seedB >>> 48), (int) (seedB << 16 >>> 32), (int) (seedB << 48 >>> 48), SessionController.pendingFlag, Boolean.TRUE);
        if (!pending) {
            Object[] noArgs = ReflectionHelper.noArgs();
            Set<?> resetChoices = (Set<?>) invoke(ReflectionHelper.method(-3543295224362141402L, seedA), null, noArgs);
            this.setState((char) (seedB >>> 48), (int) (seedB << 16 >>> 32), (int) (seedB << 48 >>> 48), SessionController.selectedChoices, resetChoices);
        }
        SessionInfo info = (SessionInfo) this.lookup(seedC, sessionInfo);
        boolean loggedIn = info != null && info.getState() == LoginState.LOGGED_IN;
        this.setState((char) (seedB >>> 48), (int) (seedB << 16 >>> 32), (int) (seedB << 48 >>> 48), SessionController.loggedInFlag, !loggedIn);
    }

    private void clearPendingFlag(long seedA) {
        long seedB = seedA ^ 0x51EB08CF7CA2L;
        this.setState((char) (seedB >>> 48), (int) (seedB << 16 >>> 32), (int) (seedB << 48 >>> 48), pendingFlag, Boolean.FALSE);
    }

    @Override
    public void addToSet(@NotNull long seedA, @NotNull Choice value, boolean exclusive) {
        long seedB = seedA ^ 0x6582A43AE2D5L;
        long seedC = seedA ^ 0xACA2276205EL;
        Set<Choice> updated = (Set<Choice>) new HashSet((Collection) this.lookup(seedB, selectedChoices));
        if (exclusive) {
            Object[] valueArgs = ReflectionHelper.args(value);
            invoke(ReflectionHelper.method(467826991462002972L, seedA), updated, valueArgs);
        } else {
            Object[] valueArgs = ReflectionHelper.args(value);
            ((Boolean) invoke(ReflectionHelper.method(468068974297157217L, seedA), updated, valueArgs)).booleanValue();
        }
        this.setState((char) (seedC >>> 48), (int) (seedC << 16 >>> 32), (int) (seedC << 48 >>> 48), SessionController.selectedChoices, updated);
    }

    @Override
    public void dispatchEvent(char seedA, int seedB, int seedC) {
        long seedD = (long)seedA << 48 | (long)seedB << 32 >>> 16 | (long)seedC << 48 >>> 48;
        long seedE = seedD ^ 0x1FFA32185EC5L;
        long seedF = seedD ^ 0x1F74B321E0C3L;
        IndexedNotice notice = IndexedNotice.create((char)(seedE >>> 48), (int)(seedE << 16 >>> 32), this, (int)(seedE << 48 >>> 48));
        if (notice == null) return;
        notice.show(seedF);
    }

    private static String decodeString(int slotKey, int cipherKey, int seed) {
        int slot = (slotKey ^ seed ^ 0xffff9b22) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 192; case 1 -> 36; case 2 -> 83; case 3 -> 178; case 4 -> 158; case 5 -> 6; case 6 -> 67; case 7 -> 181;
                case 8 -> 149; case 9 -> 7; case 10 -> 89; case 11 -> 146; case 12 -> 21; case 13 -> 136; case 14 -> 120; case 15 -> 111;
                case 16 -> 115; case 17 -> 168; case 18 -> 25; case 19 -> 15; case 20 -> 59; case 21 -> 213; case 22 -> 190; case 23 -> 43;
                case 24 -> 208; case 25 -> 170; case 26 -> 210; case 27 -> 219; case 28 -> 41; case 29 -> 183; case 30 -> 51; case 31 -> 163;
                case 32 -> 58; case 33 -> 194; case 34 -> 20; case 35 -> 200; case 36 -> 243; case 37 -> 137; case 38 -> 191; case 39 -> 135;
                case 40 -> 76; case 41 -> 199; case 42 -> 96; case 43 -> 62; case 44 -> 248; case 45 -> 245; case 46 -> 171; case 47 -> 215;
                case 48 -> 31; case 49 -> 228; case 50 -> 104; case 51 -> 70; case 52 -> 223; case 53 -> 50; case 54 -> 220; case 55 -> 255;
                case 56 -> 186; case 57 -> 46; case 58 -> 231; case 59 -> 45; case 60 -> 236; case 61 -> 250; case 62 -> 87; case 63 -> 95;
                case 64 -> 69; case 65 -> 164; case 66 -> 0; case 67 -> 160; case 68 -> 74; case 69 -> 123; case 70 -> 206; case 71 -> 197;
                case 72 -> 42; case 73 -> 153; case 74 -> 252; case 75 -> 235; case 76 -> 18; case 77 -> 48; case 78 -> 114; case 79 -> 218;
                case 80 -> 124; case 81 -> 185; case 82 -> 65; case 83 -> 229; case 84 -> 217; case 85 -> 81; case 86 -> 109; case 87 -> 151;
                case 88 -> 57; case 89 -> 71; case 90 -> 222; case 91 -> 47; case 92 -> 39; case 93 -> 105; case 94 -> 10; case 95 -> 94;
                case 96 -> 251; case 97 -> 144; case 98 -> 126; case 99 -> 139; case 100 -> 198; case 101 -> 49; case 102 -> 108; case 103 -> 33;
                case 104 -> 80; case 105 -> 232; case 106 -> 221; case 107 -> 155; case 108 -> 23; case 109 -> 143; case 110 -> 172; case 111 -> 196;
                case 112 -> 209; case 113 -> 27; case 114 -> 211; case 115 -> 230; case 116 -> 52; case 117 -> 118; case 118 -> 85; case 119 -> 169;
                case 120 -> 133; case 121 -> 5; case 122 -> 125; case 123 -> 241; case 124 -> 207; case 125 -> 26; case 126 -> 61; case 127 -> 60;
                case 128 -> 103; case 129 -> 14; case 130 -> 34; case 131 -> 119; case 132 -> 214; case 133 -> 9; case 134 -> 73; case 135 -> 238;
                case 136 -> 28; case 137 -> 188; case 138 -> 56; case 139 -> 141; case 140 -> 97; case 141 -> 13; case 142 -> 55; case 143 -> 224;
                case 144 -> 117; case 145 -> 66; case 146 -> 121; case 147 -> 110; case 148 -> 64; case 149 -> 154; case 150 -> 142; case 151 -> 203;
                case 152 -> 17; case 153 -> 106; case 154 -> 165; case 155 -> 107; case 156 -> 38; case 157 -> 37; case 158 -> 54; case 159 -> 102;
                case 160 -> 182; case 161 -> 247; case 162 -> 174; case 163 -> 16; case 164 -> 226; case 165 -> 88; case 166 -> 53; case 167 -> 82;
                case 168 -> 29; case 169 -> 24; case 170 -> 91; case 171 -> 237; case 172 -> 19; case 173 -> 79; case 174 -> 40; case 175 -> 122;
                case 176 -> 129; case 177 -> 132; case 178 -> 166; case 179 -> 78; case 180 -> 32; case 181 -> 150; case 182 -> 175; case 183 -> 112;
                case 184 -> 84; case 185 -> 127; case 186 -> 195; case 187 -> 201; case 188 -> 134; case 189 -> 202; case 190 -> 12; case 191 -> 148;
                case 192 -> 75; case 193 -> 184; case 194 -> 44; case 195 -> 179; case 196 -> 22; case 197 -> 239; case 198 -> 176; case 199 -> 189;
                case 200 -> 99; case 201 -> 113; case 202 -> 4; case 203 -> 147; case 204 -> 86; case 205 -> 234; case 206 -> 140; case 207 -> 63;
                case 208 -> 177; case 209 -> 167; case 210 -> 116; case 211 -> 159; case 212 -> 152; case 213 -> 205; case 214 -> 242; case 215 -> 100;
                case 216 -> 2; case 217 -> 93; case 218 -> 254; case 219 -> 162; case 220 -> 131; case 221 -> 72; case 222 -> 233; case 223 -> 35;
                case 224 -> 128; case 225 -> 156; case 226 -> 130; case 227 -> 193; case 228 -> 253; case 229 -> 92; case 230 -> 216; case 231 -> 246;
                case 232 -> 249; case 233 -> 173; case 234 -> 161; case 235 -> 90; case 236 -> 101; case 237 -> 145; case 238 -> 244; case 239 -> 11;
                case 240 -> 187; case 241 -> 1; case 242 -> 227; case 243 -> 77; case 244 -> 8; case 245 -> 98; case 246 -> 68; case 247 -> 225;
                case 248 -> 3; case 249 -> 204; case 250 -> 240; case 251 -> 138; case 252 -> 157; case 253 -> 212; case 254 -> 30;
                default -> 180;
            };
            int mixed = cipherKey ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each use their own rolling key.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Invokes a resolved method and rethrows whatever it throws unchanged.
    private static Object invoke(Method method, Object target, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
