/*
 * Drives a wizard step that lists subscription tips and then starts either a trial request or a
 * secondary refresh for the account. The constructor works out from the account state whether the
 * context is the primary user and whether it has an active plan, builds the tip list, records
 * false for each tip key in tipStates, and publishes the tips, period and enabled flags as
 * properties. loadTips gathers the switched-on tips and starts the request through TrialRequester,
 * and a handler run on the supplied executor writes the asset or the error back as properties.
 * Most map, list and stream work goes through call, which resolves a Method from a numeric id and
 * a key, while decryptString fills a lazy cache of texts built in the static initializer.
 */
package com.C.help.ui;

import com.app.common.model.Asset;
import com.app.core.license.AssetContext;
import com.app.core.license.Resources;
import com.app.core.license.Session;
import com.C.z.C.remote.AccountState;
import com.C.z.C.remote.AppContext;
import com.C.z.C.remote.LicenseChecks;
import com.app.core.license.account.TrialRequester;
import com.app.vfs.core.ReflectionHelper;
import com.login.ui.AuthSession;
import com.login.ui.LoginState;
import com.elrora.events.session.Change;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Inherits the property store, the lock, the session key and the state lookup from WizardBase; the
 * AssetRecord methods implemented here are loadTips, setTipState, isTipShown and areTipsAvailable.
 */
public final class SubscriptionTipsLoader extends WizardBase implements AssetRecord {
   /**
    * Used only by loadTips, which logs the expired-subscription message before it throws.
    */
   private static final Logger LOG;
   /**
    * True when the context equals the account's primary user; fixed for the object's lifetime and
    * read by collectTips and applyState, so it must be set before either runs.
    */
   private final boolean isSameUser;
   /**
    * Active-plan flag for the context, computed once in the constructor; collectTips reads it, so
    * the constructor assigns it first.
    */
   private final boolean hasActivePlan;
   @NotNull
   private final Executor executor;
   @NotNull
   private TrialRequester tipsRequest;
   @NotNull
   private final ApplicationInfoEx appInfo;
   /**
    * Holds one Boolean per tip key. A LinkedHashMap iterates in insertion order, so the enabled
    * keys collected in loadTips come out in the same order the tips were added.
    */
   private final Map<String, Boolean> tipStates = new LinkedHashMap<>();
   /**
    * Built once by collectTips; it may be the object that a reflective call returns rather than a
    * new ArrayList, so code should not assume it can be changed.
    */
   private final List<Settings> tips;
   /**
    * Cached at construction; areTipsAvailable returns this value and never checks again.
    */
   private final boolean tipsAvailable;
   /**
    * Raw table filled by the static initializer; decryptString reads a slot and leaves it
    * unchanged.
    */
   private static final String[] ENCODED_STRINGS;
   /**
    * Lazy cache of decoded texts, with the same size and slot numbers as ENCODED_STRINGS; a null
    * slot means it has not been decoded yet.
    */
   private static final String[] DECODED_STRINGS;

   // Splits the two encoded blobs into the string table; each chunk after the first is prefixed by its length.
   static {
      // Room for 22 entries. A total chunk count above 22 would overflow this array at the store
      // below.
      String[] strings = new String[22];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      // Length of the first chunk, given as a char constant and used as its numeric code.
      int chunkLength = '5';
      int offset = -1;
      // XOR key for the first blob; the second pass replaces it with a different value.
      int xorKey = 62;
      boolean lastBlob = false;
      while (true) {
         // Moves past the length character that precedes this chunk. Starting at -1 makes the
         // first chunk begin at index 0, because the first chunk has no length character.
         offset++;
         char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         // Each character is XORed with xorKey ^ mask, where mask repeats with period 7 over the
         // chunk position. So positions 0 and 7 use the same mask, and the result depends on both
         // the pass and the position.
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 49;
                  break;
               case 1:
                  mask = 80;
                  break;
               case 2:
                  mask = 100;
                  break;
               case 3:
                  mask = 61;
                  break;
               case 4:
                  mask = 58;
                  break;
               case 5:
                  mask = 121;
                  break;
               default:
                  mask = 90;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
            index++;
         } while (index < chars.length);
         // Interning makes equal texts share one instance; count moves forward once per chunk, in
         // blob order.
         strings[count++] = new String(chars).intern();
         offset += chunkLength;
         // While characters remain, the next one holds the length of the following chunk, and the
         // loop continues from it.
         if (offset < blobLength) {
            chunkLength = blob.charAt(offset);
            continue;
         }
         // Reached at the end of a blob; after the second blob the loop stops, and otherwise it
         // resets for the second blob.
         if (lastBlob) {
            break;
         }
         blob = "";
         blobLength = "".length();
         chunkLength = '\u0015';
         offset = -1;
         // New key and the lastBlob flag for the second pass; chunk length and offset are reset in
         // the same way as for the first blob.
         xorKey = 80;
         lastBlob = true;
      }
      ENCODED_STRINGS = strings;
      // Allocated empty; decryptString fills slots on demand.
      DECODED_STRINGS = new String[22];
      LOG = Logger.getInstance(SubscriptionTipsLoader.class);
   }

   /**
    * Several pieces of state depend on the order of assignments: appInfo, isSameUser and
    * hasActivePlan must be set before collectTips, and tips must exist before tipStates is seeded
    * and before applyState publishes them. keyHigh, keyMiddle and keyLow are the three
    * 16/32/16-bit parts of one key.
    */
   public SubscriptionTipsLoader(
      @NotNull Session session,
      @NotNull AssetContext context,
      @NotNull char keyHigh,
      @NotNull AccountState accountState,
      @NotNull int keyMiddle,
      @NotNull AuthSession authSession,
      @NotNull int keyLow,
      @NotNull Executor executor,
      @NotNull ApplicationInfoEx appInfo,
      @NotNull AppContext appContext
   ) {
      // the three key parameters form the lookup key for the calls below
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each callee gets its own key, the packed key XORed with a fixed constant. For example
      // keyHigh 1, keyMiddle 2 and keyLow 3 pack to 0x0001_0000_0002_0003, which is then XORed per
      // callee.
      long superKey = key ^ 0x77e41ef25a42L;
      long tipsKey = key ^ 0x33f32d6460f2L;
      long checkKey = key ^ 0x4f144398fbc8L;
      // >>>48 takes the top 16 bits, <<16>>>32 takes bits 16 to 47 as an int, and <<48>>>48 takes
      // the low 16 bits. This exactly reverses the packing, so casting checkHigh back to char
      // loses nothing.
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long stateKey = key ^ 0x2292616d45ceL;
      int stateHigh = (int) (stateKey >>> 48);
      int stateMiddle = (int) (stateKey << 16 >>> 32);
      int stateLow = (int) (stateKey << 48 >>> 48);
      // The super key stays a single long, while LicenseChecks and applyState below take the split
      // form.
      super(session, context, accountState, authSession, appContext, superKey);
      // Equality of the context and the primary user decides which branch collectTips takes and
      // what PERIOD and ENABLED will hold.
      this.isSameUser = context.equals(accountState.primaryUser());
      this.hasActivePlan = accountState.isActive(context);
      this.executor = executor;
      this.tipsRequest = new TrialRequester(authSession, accountState, context);
      this.appInfo = appInfo;
      // tipsKey is passed whole; collectTips uses its low 32 bits as the decryptString key and the
      // full value for its reflective calls.
      this.tips = this.collectTips(context, accountState, tipsKey);
      // Seeds tipStates with false for each tip's key, so isTipShown reports false until
      // setTipState switches a key on. Duplicate keys collapse into one map entry.
      this.tips.forEach(tip -> call(759504802272687862L, 40378420955836L, this.tipStates, ReflectionHelper.args(tip.key(), false)));
      // Checked once; changes in the account after this point do not update tipsAvailable.
      this.tipsAvailable = LicenseChecks.isTrustedProduct((char) checkHigh, checkMiddle, context, accountState, checkLow);
      // Runs last because it reads tips, isSameUser and hasActivePlan.
      this.applyState((char) stateHigh, stateMiddle, stateLow);
   }

   /**
    * Publishes three properties from fields set in the constructor. The key parts are repacked
    * exactly as in the constructor.
    */
   private void applyState(char keyHigh, int keyMiddle, int keyLow) {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // One derived key is shared by all three setProperty calls below.
      long propertyKey = key ^ 0x5fa629d91b86L;
      int propertyHigh = (int) (propertyKey >>> 48);
      int propertyMiddle = (int) (propertyKey << 16 >>> 32);
      int propertyLow = (int) (propertyKey << 48 >>> 48);
      // The reflective call gets a null target and tips as its single argument, so the resolved
      // method is used as a static method. Its result is cast to List and stored under TIPS.
      List tipKeys = (List) call(4415379886081079618L, key, null, ReflectionHelper.args(this.tips));
      this.setProperty((char) propertyHigh, propertyMiddle, propertyLow, TIPS, tipKeys);
      // A period of 30 is published only for the primary user; otherwise PERIOD is set to null
      // rather than left unset.
      Integer period = this.isSameUser ? 30 : null;
      this.setProperty((char) propertyHigh, propertyMiddle, propertyLow, PERIOD, period);
      // Enabled when either flag holds. For example, isSameUser false and hasActivePlan true give
      // PERIOD null and ENABLED true.
      this.setProperty((char) propertyHigh, propertyMiddle, propertyLow, ENABLED, Boolean.valueOf(this.isSameUser || this.hasActivePlan));
   }

   /**
    * Fails fast on an expired subscription; otherwise it returns the future of the request with
    * the handler attached. Errors from the request itself are not thrown from here, because the
    * handler stores them as properties.
    */
   @Override
   public CompletionStage<Void> loadTips() {
      // Fixed seed for this method; every key below is this value XORed with a constant, so they
      // do not change between calls.
      long key = 29023094833589L;
      long stateKey = key ^ 0xbc708c4e599L;
      long resultKey = key ^ 0x648f8e882712L;
      int resultHigh = (int) (resultKey >>> 48);
      int resultMiddle = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      long trialKey = key ^ 0x2db83dffc35dL;
      long purchaseKey = key ^ 0x44bef0d06255L;
      // The state comes from WizardBase under stateKey and the inherited sessionKey, and the cast
      // requires it to be a Subscription.
      Subscription subscription = (Subscription) this.getState(stateKey, this.sessionKey);
      if (subscription.isExpired()) {
         // The IllegalStateException reaches the caller directly, before any property is reset or
         // any request is started.
         String message = decryptString(2000783550 + (char) -15281, -2000783550 + -(char) -18568, (int) key);
         LOG.error(message);
         throw new IllegalStateException(message);
      }

      // keys of all tips whose state is switched on
      Object entries = call(108583074789243308L, key, this.tipStates, ReflectionHelper.noArgs());
      // Each step passes the object returned by the previous reflective call as the target of the
      // next one, so the order of these calls cannot change.
      Object entryStream = call(138076440777371804L, key, entries, ReflectionHelper.noArgs());
      // The predicate unboxes each entry's reflective result as a Boolean, so a null or
      // non-Boolean value there would fail during filtering.
      Object[] filterArgs = ReflectionHelper.args(
         (Predicate<Map.Entry>) entry -> (Boolean) call(1025667815113681479L, 113668711321102L, entry, ReflectionHelper.noArgs())
      );
      Object enabledEntries = call(142452148939377104L, key, entryStream, filterArgs);
      Object[] mapArgs = ReflectionHelper.args(
         (Function<Map.Entry, String>) entry -> (String) call(507915783276807382L, 86878210230074L, entry, ReflectionHelper.noArgs())
      );
      Object enabledKeys = call(142317822924185230L, key, enabledEntries, mapArgs);
      // The last step yields the keys of the switched-on tips, which runTrial receives below.
      List enabledTips = (List) call(142527090230145993L, key, enabledKeys, ReflectionHelper.noArgs());

      // Clears any earlier result before the new request starts, so a stale asset is not left in
      // RESULT while this request runs.
      this.setProperty((char) resultHigh, resultMiddle, resultLow, AccountConstants.RESULT, ResultFactory.none());
      // Decides both the kind of request and, in the handler, which Change is recorded.
      boolean loggedOut = subscription.getState() == LoginState.LOGGED_OUT;

      CompletableFuture future;
      // Creating the request and attaching its handler happen under the inherited lock, so two
      // concurrent loadTips calls cannot interleave these two steps.
      synchronized (this.lock) {
         // Logged-out users get refreshSecondary without the tip list; everyone else gets runTrial
         // with the enabled tip keys, which may be an empty list.
         CompletableFuture request = loggedOut ? this.tipsRequest.refreshSecondary(trialKey) : this.tipsRequest.runTrial(purchaseKey, enabledTips);
         // The handler receives either an asset or an error, runs on the supplied executor, and
         // always returns null. Its results reach others only through properties.
         Object[] handlerArgs = ReflectionHelper.args((BiFunction<Asset, Throwable, Void>) (asset, error) -> {
            // A fixed seed of its own, separate from the key of the enclosing method.
            long handlerKey = 87357552277170L;
            long changeKey = handlerKey ^ 0x5c291a8933aaL;
            int changeHigh = (int) (changeKey >>> 48);
            int changeMiddle = (int) (changeKey << 16 >>> 32);
            int changeLow = (int) (changeKey << 48 >>> 48);
            long propertyKey = handlerKey ^ 0x31997a151015L;
            int propertyHigh = (int) (propertyKey >>> 48);
            int propertyMiddle = (int) (propertyKey << 16 >>> 32);
            int propertyLow = (int) (propertyKey << 48 >>> 48);
            long clearKey = handlerKey ^ 0xf671e6cd720L;
            int clearHigh = (int) (clearKey >>> 48);
            int clearMiddle = (int) (clearKey << 16 >>> 32);
            int clearLow = (int) (clearKey << 48 >>> 48);
            long errorKey = handlerKey ^ 0x5f483a1fab3cL;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMiddle = (int) (errorKey << 16 >>> 32);
            int errorLow = (int) (errorKey << 48 >>> 48);
            // On failure RESULT becomes a result that wraps null instead of staying none, and
            // ERROR holds a marker built from the Throwable. No Change is recorded.
            if (error != null) {
               this.setProperty((char) propertyHigh, propertyMiddle, propertyLow, AccountConstants.RESULT, ResultFactory.of((Object) null));
               this.setProperty((char) propertyHigh, propertyMiddle, propertyLow, AccountConstants.ERROR, StringMarker.of((char) errorHigh, error, errorMiddle, errorLow));
               return null;
            }

            // Chosen from the loggedOut flag captured before the request started, not from the
            // state at completion time.
            Change change = loggedOut ? Change.AnonymousTrial : Change.JBA;
            this.recordChange(change, (char) changeHigh, changeMiddle, changeLow);
            this.setProperty((char) propertyHigh, propertyMiddle, propertyLow, AccountConstants.RESULT, ResultFactory.of(asset));
            // Clears ERROR by writing null through putProperty, whose argument order differs from
            // setProperty's, so a success after an earlier failure leaves no error behind.
            this.putProperty(AccountConstants.ERROR, (char) clearHigh, null, clearMiddle, clearLow);
            return null;
         }, this.executor);
         // Attaches the handler to the request through a reflective call with the executor as the
         // second argument. The future returned from that call, not the raw request, goes back to
         // the caller.
         future = (CompletableFuture) call(138184205399758750L, key, request, handlerArgs);
      }

      return future;
   }

   /**
    * The caller supplies the key that resolves the method applied to tipStates with tipKey and
    * shown. A key not seeded in the constructor can be added this way too.
    */
   @Override
   public void setTipState(long key, String tipKey, boolean shown) {
      call(7348772547368573312L, key, this.tipStates, ReflectionHelper.args(tipKey, shown));
   }

   @Override
   public boolean isTipShown(long key, String tipKey) {
      // Comparing from Boolean.TRUE means a missing key, whose lookup result may be null, gives
      // false instead of throwing.
      Boolean expected = Boolean.TRUE;
      // The resolved method is applied to tipStates with the tip key as its only argument.
      Object state = call(8497657236837728988L, key, this.tipStates, ReflectionHelper.args(tipKey));
      return expected.equals(state);
   }

   /**
    * Returns the value cached by the constructor.
    */
   @Override
   public boolean areTipsAvailable() {
      return this.tipsAvailable;
   }

   /**
    * Both tips are built before any branch is chosen, so their texts are decoded and looked up
    * even when the branch drops them. The key's low 32 bits drive decryptString, and the full key
    * drives the reflective calls.
    */
   @NotNull
   private List<Settings> collectTips(@NotNull AssetContext context, @NotNull AccountState accountState, long key) {
      // The tip text combines a resource looked up by a decoded name with the subscription that
      // accountState reports for this context.
      Settings subscriptionTip = new Settings(
         decryptString(-1675992090 - 3906, -1675992090 - 1727, (int) key),
         Resources.get(decryptString(-1675992090 - 3903, 1675992090 - 6116, (int) key), accountState.subscriptionFor(context))
      );
      Settings generalTip = new Settings(
         decryptString(-1675992090 - 3904, 1675992090 + 23776, (int) key),
         Resources.get(decryptString(-1675992090 - 3909, -1675992090 - 19393, (int) key))
      );
      // Neither primary user nor active plan: the list comes from a no-argument static reflective
      // call.
      if (!this.isSameUser && !this.hasActivePlan) {
         return (List<Settings>) call(1755681185743521989L, key, null, ReflectionHelper.noArgs());
      } else if (!this.isSameUser) {
         return (List<Settings>) call(1761279329131571106L, key, null, ReflectionHelper.args(subscriptionTip, generalTip));
      } else if (this.appInfo.getSubscriptionFormId() == null) {
         return (List<Settings>) call(1755681185743521989L, key, null, ReflectionHelper.noArgs());
      } else {
         // Primary user with a form id: for example, if areSubscriptionTipsAvailable returns
         // false, this list holds only generalTip; otherwise it holds subscriptionTip followed by
         // generalTip.
         List<Settings> collected = new ArrayList<>();
         if (this.appInfo.areSubscriptionTipsAvailable()) {
            call(1755882161186695156L, key, collected, ReflectionHelper.args(subscriptionTip));
         }

         ((Boolean) call(1755882161186695156L, key, collected, ReflectionHelper.args(generalTip))).booleanValue();
         return collected;
      }
   }

   // Resolves the method behind the given id and invokes it, passing on whatever it throws.
   private static Object call(long methodId, long key, Object target, Object[] arguments) {
      // The outer catch turns every failure, including failure to resolve the method, into an
      // unchecked throw of the original Throwable.
      try {
         Method method = ReflectionHelper.method(methodId, key);
         try {
            // A null target is accepted when the resolved method is static, which is how several
            // callers above use it.
            return method.invoke(target, arguments);
         } catch (InvocationTargetException e) {
            // Unwrapping means callers see the exception the invoked method threw, not the
            // reflection wrapper.
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         // sneakyThrow never returns; writing throw in front of it tells the compiler this path
         // ends here.
         throw sneakyThrow(e);
      }
   }

   /**
    * Maps index and key to a slot in the table and decodes that slot once; later calls with the
    * same slot return the cached string. seed and key together derive the two starting XOR values.
    */
   private static String decryptString(int index, int seed, int key) {
      // Only the low 16 bits of index ^ key ^ 0x4cb8 are kept, and the result must fall within the
      // 22-entry table or the array access throws.
      int slot = (index ^ key ^ 0x4cb8) & 0xffff;
      // The null check makes decoding lazy. Two threads that race on the same slot both decode it
      // and store the same interned result.
      if (DECODED_STRINGS[slot] == null) {
         char[] chars = ENCODED_STRINGS[slot].toCharArray();
         int shift;
         // The low 8 bits of the first encoded character choose a value from a fixed 256-entry
         // table, which both starting keys subtract.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 50;
               break;
            case 1:
               shift = 21;
               break;
            case 2:
               shift = 151;
               break;
            case 3:
               shift = 86;
               break;
            case 4:
               shift = 118;
               break;
            case 5:
               shift = 231;
               break;
            case 6:
               shift = 132;
               break;
            case 7:
               shift = 248;
               break;
            case 8:
               shift = 70;
               break;
            case 9:
               shift = 33;
               break;
            case 10:
               shift = 189;
               break;
            case 11:
               shift = 244;
               break;
            case 12:
               shift = 127;
               break;
            case 13:
               shift = 252;
               break;
            case 14:
               shift = 193;
               break;
            case 15:
               shift = 13;
               break;
            case 16:
               shift = 31;
               break;
            case 17:
               shift = 61;
               break;
            case 18:
               shift = 133;
               break;
            case 19:
               shift = 92;
               break;
            case 20:
               shift = 214;
               break;
            case 21:
               shift = 207;
               break;
            case 22:
               shift = 129;
               break;
            case 23:
               shift = 138;
               break;
            case 24:
               shift = 187;
               break;
            case 25:
               shift = 48;
               break;
            case 26:
               shift = 181;
               break;
            case 27:
               shift = 124;
               break;
            case 28:
               shift = 156;
               break;
            case 29:
               shift = 116;
               break;
            case 30:
               shift = 47;
               break;
            case 31:
               shift = 144;
               break;
            case 32:
               shift = 14;
               break;
            case 33:
               shift = 194;
               break;
            case 34:
               shift = 114;
               break;
            case 35:
               shift = 60;
               break;
            case 36:
               shift = 57;
               break;
            case 37:
               shift = 188;
               break;
            case 38:
               shift = 109;
               break;
            case 39:
               shift = 182;
               break;
            case 40:
               shift = 137;
               break;
            case 41:
               shift = 141;
               break;
            case 42:
               shift = 146;
               break;
            case 43:
               shift = 192;
               break;
            case 44:
               shift = 73;
               break;
            case 45:
               shift = 81;
               break;
            case 46:
               shift = 125;
               break;
            case 47:
               shift = 18;
               break;
            case 48:
               shift = 17;
               break;
            case 49:
               shift = 212;
               break;
            case 50:
               shift = 49;
               break;
            case 51:
               shift = 8;
               break;
            case 52:
               shift = 130;
               break;
            case 53:
               shift = 221;
               break;
            case 54:
               shift = 40;
               break;
            case 55:
               shift = 108;
               break;
            case 56:
               shift = 29;
               break;
            case 57:
               shift = 123;
               break;
            case 58:
               shift = 175;
               break;
            case 59:
               shift = 11;
               break;
            case 60:
               shift = 41;
               break;
            case 61:
               shift = 38;
               break;
            case 62:
               shift = 94;
               break;
            case 63:
               shift = 227;
               break;
            case 64:
               shift = 205;
               break;
            case 65:
               shift = 19;
               break;
            case 66:
               shift = 68;
               break;
            case 67:
               shift = 82;
               break;
            case 68:
               shift = 210;
               break;
            case 69:
               shift = 246;
               break;
            case 70:
               shift = 15;
               break;
            case 71:
               shift = 20;
               break;
            case 72:
               shift = 107;
               break;
            case 73:
               shift = 75;
               break;
            case 74:
               shift = 238;
               break;
            case 75:
               shift = 136;
               break;
            case 76:
               shift = 103;
               break;
            case 77:
               shift = 122;
               break;
            case 78:
               shift = 88;
               break;
            case 79:
               shift = 164;
               break;
            case 80:
               shift = 159;
               break;
            case 81:
               shift = 134;
               break;
            case 82:
               shift = 56;
               break;
            case 83:
               shift = 25;
               break;
            case 84:
               shift = 26;
               break;
            case 85:
               shift = 66;
               break;
            case 86:
               shift = 243;
               break;
            case 87:
               shift = 155;
               break;
            case 88:
               shift = 7;
               break;
            case 89:
               shift = 166;
               break;
            case 90:
               shift = 196;
               break;
            case 91:
               shift = 119;
               break;
            case 92:
               shift = 147;
               break;
            case 93:
               shift = 170;
               break;
            case 94:
               shift = 99;
               break;
            case 95:
               shift = 51;
               break;
            case 96:
               shift = 65;
               break;
            case 97:
               shift = 168;
               break;
            case 98:
               shift = 247;
               break;
            case 99:
               shift = 96;
               break;
            case 100:
               shift = 120;
               break;
            case 101:
               shift = 165;
               break;
            case 102:
               shift = 5;
               break;
            case 103:
               shift = 145;
               break;
            case 104:
               shift = 242;
               break;
            case 105:
               shift = 117;
               break;
            case 106:
               shift = 22;
               break;
            case 107:
               shift = 35;
               break;
            case 108:
               shift = 43;
               break;
            case 109:
               shift = 89;
               break;
            case 110:
               shift = 69;
               break;
            case 111:
               shift = 85;
               break;
            case 112:
               shift = 77;
               break;
            case 113:
               shift = 173;
               break;
            case 114:
               shift = 250;
               break;
            case 115:
               shift = 153;
               break;
            case 116:
               shift = 177;
               break;
            case 117:
               shift = 62;
               break;
            case 118:
               shift = 200;
               break;
            case 119:
               shift = 112;
               break;
            case 120:
               shift = 154;
               break;
            case 121:
               shift = 110;
               break;
            case 122:
               shift = 79;
               break;
            case 123:
               shift = 239;
               break;
            case 124:
               shift = 190;
               break;
            case 125:
               shift = 44;
               break;
            case 126:
               shift = 148;
               break;
            case 127:
               shift = 209;
               break;
            case 128:
               shift = 219;
               break;
            case 129:
               shift = 178;
               break;
            case 130:
               shift = 39;
               break;
            case 131:
               shift = 90;
               break;
            case 132:
               shift = 232;
               break;
            case 133:
               shift = 95;
               break;
            case 134:
               shift = 46;
               break;
            case 135:
               shift = 254;
               break;
            case 136:
               shift = 45;
               break;
            case 137:
               shift = 233;
               break;
            case 138:
               shift = 158;
               break;
            case 139:
               shift = 55;
               break;
            case 140:
               shift = 71;
               break;
            case 141:
               shift = 28;
               break;
            case 142:
               shift = 131;
               break;
            case 143:
               shift = 67;
               break;
            case 144:
               shift = 206;
               break;
            case 145:
               shift = 111;
               break;
            case 146:
               shift = 24;
               break;
            case 147:
               shift = 162;
               break;
            case 148:
               shift = 218;
               break;
            case 149:
               shift = 228;
               break;
            case 150:
               shift = 135;
               break;
            case 151:
               shift = 140;
               break;
            case 152:
               shift = 235;
               break;
            case 153:
               shift = 74;
               break;
            case 154:
               shift = 215;
               break;
            case 155:
               shift = 236;
               break;
            case 156:
               shift = 87;
               break;
            case 157:
               shift = 203;
               break;
            case 158:
               shift = 161;
               break;
            case 159:
               shift = 3;
               break;
            case 160:
               shift = 102;
               break;
            case 161:
               shift = 91;
               break;
            case 162:
               shift = 16;
               break;
            case 163:
               shift = 142;
               break;
            case 164:
               shift = 174;
               break;
            case 165:
               shift = 201;
               break;
            case 166:
               shift = 204;
               break;
            case 167:
               shift = 143;
               break;
            case 168:
               shift = 84;
               break;
            case 169:
               shift = 2;
               break;
            case 170:
               shift = 76;
               break;
            case 171:
               shift = 198;
               break;
            case 172:
               shift = 169;
               break;
            case 173:
               shift = 42;
               break;
            case 174:
               shift = 183;
               break;
            case 175:
               shift = 36;
               break;
            case 176:
               shift = 184;
               break;
            case 177:
               shift = 245;
               break;
            case 178:
               shift = 225;
               break;
            case 179:
               shift = 150;
               break;
            case 180:
               shift = 121;
               break;
            case 181:
               shift = 191;
               break;
            case 182:
               shift = 157;
               break;
            case 183:
               shift = 213;
               break;
            case 184:
               shift = 152;
               break;
            case 185:
               shift = 237;
               break;
            case 186:
               shift = 10;
               break;
            case 187:
               shift = 139;
               break;
            case 188:
               shift = 12;
               break;
            case 189:
               shift = 53;
               break;
            case 190:
               shift = 216;
               break;
            case 191:
               shift = 34;
               break;
            case 192:
               shift = 37;
               break;
            case 193:
               shift = 172;
               break;
            case 194:
               shift = 72;
               break;
            case 195:
               shift = 211;
               break;
            case 196:
               shift = 105;
               break;
            case 197:
               shift = 80;
               break;
            case 198:
               shift = 64;
               break;
            case 199:
               shift = 229;
               break;
            case 200:
               shift = 128;
               break;
            case 201:
               shift = 98;
               break;
            case 202:
               shift = 220;
               break;
            case 203:
               shift = 249;
               break;
            case 204:
               shift = 6;
               break;
            case 205:
               shift = 240;
               break;
            case 206:
               shift = 83;
               break;
            case 207:
               shift = 101;
               break;
            case 208:
               shift = 255;
               break;
            case 209:
               shift = 223;
               break;
            case 210:
               shift = 104;
               break;
            case 211:
               shift = 186;
               break;
            case 212:
               shift = 234;
               break;
            case 213:
               shift = 30;
               break;
            case 214:
               shift = 176;
               break;
            case 215:
               shift = 58;
               break;
            case 216:
               shift = 199;
               break;
            case 217:
               shift = 202;
               break;
            case 218:
               shift = 78;
               break;
            case 219:
               shift = 224;
               break;
            case 220:
               shift = 113;
               break;
            case 221:
               shift = 197;
               break;
            case 222:
               shift = 217;
               break;
            case 223:
               shift = 54;
               break;
            case 224:
               shift = 163;
               break;
            case 225:
               shift = 241;
               break;
            case 226:
               shift = 27;
               break;
            case 227:
               shift = 160;
               break;
            case 228:
               shift = 106;
               break;
            case 229:
               shift = 1;
               break;
            case 230:
               shift = 251;
               break;
            case 231:
               shift = 195;
               break;
            case 232:
               shift = 93;
               break;
            case 233:
               shift = 9;
               break;
            case 234:
               shift = 0;
               break;
            case 235:
               shift = 59;
               break;
            case 236:
               shift = 230;
               break;
            case 237:
               shift = 253;
               break;
            case 238:
               shift = 115;
               break;
            case 239:
               shift = 208;
               break;
            case 240:
               shift = 185;
               break;
            case 241:
               shift = 222;
               break;
            case 242:
               shift = 4;
               break;
            case 243:
               shift = 97;
               break;
            case 244:
               shift = 32;
               break;
            case 245:
               shift = 180;
               break;
            case 246:
               shift = 179;
               break;
            case 247:
               shift = 52;
               break;
            case 248:
               shift = 23;
               break;
            case 249:
               shift = 226;
               break;
            case 250:
               shift = 171;
               break;
            case 251:
               shift = 63;
               break;
            case 252:
               shift = 167;
               break;
            case 253:
               shift = 100;
               break;
            case 254:
               shift = 149;
               break;
            default:
               shift = 126;
               break;
         }

         // Seed and key are mixed once; the low byte feeds the key for even positions and the next
         // byte feeds the key for odd positions.
         int mixed = seed ^ key;
         // The subtraction wraps into 0 to 255. For example, a low byte of 16 with a table value
         // of 50 gives -34, which becomes 222 after adding 256.
         int evenKey = (mixed & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate running keys, so each half of the string depends
         // only on the decoded characters of its own parity.
         for (int position = 0; position < chars.length; position++) {
            switch (position % 2) {
               case 0:
                  chars[position] = (char) (chars[position] ^ evenKey);
                  // Rotates the 8-bit key right by 3 (for example 0x01 becomes 0x20) and XORs it
                  // with the character just decoded, so each step depends on the character before
                  // it.
                  evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                  break;
               default:
                  chars[position] = (char) (chars[position] ^ oddKey);
                  oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }

         // Interned and cached so that later lookups of this slot skip the decoding above.
         DECODED_STRINGS[slot] = new String(chars).intern();
      }

      return DECODED_STRINGS[slot];
   }

   /**
    * Erasure turns the cast to T into a no-op, so checked exceptions pass through methods that do
    * not declare them. The RuntimeException return type exists only so callers can write throw in
    * front of the call.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
