/*
 * Runs a step that records acceptance of AI non-commercial terms. The constructor checks its six
 * object arguments, passes them to the superclass, installs a model and runs an initializer by
 * reflection; the initializer fills entries that carry the external-link arrow icon and sets two
 * flags; g() stores the user's choice and saves the chosen terms. Nearly every call goes through
 * gw: gw.d(id, k) gives a Method that is invoked, gw.c(id, k) gives a handle that is read or
 * written with get and set, and gw.a packs the arguments. Integer arguments travel as a packed
 * 64-bit key that each step XORs with its own constant and splits again. Fixed text comes from
 * decodeString, which decodes entries of a 14-slot table on first use.
 */
package com.intellij.ide.X.k.X;

import com.intellij.icons.AllIcons;
import com.intellij.ide.X.V.gw;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class Xd extends i implements Xq {
  /**
   * Set once in the constructor from the executor argument, which has already been checked for
   * null.
   */
  private final @NotNull Executor z;
  private @NotNull com.intellij.ide.X.k.c v;

  /**
   * The flags, argA and argB parameters are not ordinary settings. They are the three parts of a
   * packed key that is rebuilt below and split into sub-keys for the superclass, the model and the
   * initializer.
   */
  public Xd(
    @NotNull com.intellij.ide.X.T item,
    @NotNull com.intellij.ide.X.H target,
    @NotNull byte flags,
    @NotNull com.intellij.ide.X.k.XJ provider,
    @NotNull com.intellij.ide.X.X.M consent,
    @NotNull int argA,
    @NotNull Executor executor,
    int argB,
    @NotNull com.intellij.ide.X.k.J holder
  ) {
    // Packs the key into one long. The flags byte goes into bits 56 to 63. The (long) argA << 32
    // >>> 8 step drops the sign extension and places argA's 32 bits in bits 24 to 55. The << 40
    // >>> 40 step keeps only the low 24 bits of argB. Example: flags 1, argA 0 and argB 5 give
    // 0x0100000000000005.
    long k = (long) flags << 56 | (long) argA << 32 >>> 8 | (long) argB << 40 >>> 40;
    // Each split reverses the packing. >>> 56 takes the top byte, << 8 >>> 32 takes bits 24 to 55,
    // and << 40 >>> 40 takes the low 24 bits. These XOR constants fit in 48 bits, so the top byte
    // passes through unchanged and superByte always equals flags.
    int superByte = (int) ((k ^ 0x684faa42028bL) >>> 56);
    int superInt = (int) ((k ^ 0x684faa42028bL) << 8 >>> 32);
    int superLow = (int) ((k ^ 0x684faa42028bL) << 40 >>> 40);
    // Passed whole to the model constructor. It is not split.
    long modelKey = k ^ 0x7e8319663bd2L;
    // A second triple, which is repacked by gw.a into the argument array for the reflective
    // initializer call.
    int initByte = (int) ((k ^ 0x5f2ac5c09923L) >>> 56);
    int initInt = (int) ((k ^ 0x5f2ac5c09923L) << 8 >>> 32);
    int initLow = (int) ((k ^ 0x5f2ac5c09923L) << 40 >>> 40);
    // Each check reports its argument by index, from 0 to 5. throwNullArgument always throws, so
    // no null reaches the superclass constructor.
    if (item == null) {
      throwNullArgument(0);
    }
    if (target == null) {
      throwNullArgument(1);
    }
    if (provider == null) {
      throwNullArgument(2);
    }
    if (consent == null) {
      throwNullArgument(3);
    }
    if (executor == null) {
      throwNullArgument(4);
    }
    if (holder == null) {
      throwNullArgument(5);
    }
    // Runs after the null checks and before any field of this class is written. The byte, int and
    // low parts come from the key mixed with the superclass constant.
    super(item, target, provider, (byte) superByte, consent, superInt, superLow, holder);
    // Everything from here on is reflective, and any Throwable it raises is rethrown unchanged
    // through rethrow$.
    try {
      this.z = executor;
      // The model is built from the consent object, the provider, the model sub-key and the
      // target.
      com.intellij.ide.X.k.c model = new com.intellij.ide.X.k.c(consent, provider, modelKey, target);
      // Writes the new model into this instance through a handle resolved from gw.c. Nothing in
      // this file assigns it by name.
      gw.c(-2568418808324562441L, k).set(this, model);
      // The initializer's key parts are repacked into the Object[] that the reflective invoke
      // expects.
      Object[] initArgs = gw.a((byte) initByte, initInt, initLow);
      // Resolves the initializer method on this instance. Its arguments match the three-part
      // signature of x(byte, int, int).
      Method initMethod = gw.d(-2568315732329819005L, k);
      try {
        // The constructor finishes only after the initializer returns normally. Any failure from
        // it aborts construction.
        initMethod.invoke(this, initArgs);
        return;
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the initializer's own exception, not
        // InvocationTargetException. Every reflective call below follows the same pattern.
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      // Lets checked throwables leave a constructor that declares none. The generic cast in
      // rethrow$ hides them from the compiler.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Fills the step's entries. It sets a first entry, clears the first flag, sets a second entry
   * built from the item names, clears the second flag and resets a third key to null. Unless the
   * early-return case applies, it then fills the third key with an entry built from the items' D
   * values. All writes go through one reflective setter that takes a key, a value and the
   * commercial sub-key.
   */
  private void x(
    byte keyByte,
    int keyInt,
    int keyLow
  ) {
    try {
      // Rebuilds the same packed layout as the constructor. The top byte, the middle 32 bits and
      // the low 24 bits come from the three parameters.
      long k =
        (long) keyByte << 56 | (long) keyInt << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      // The message triple is reused for all three text lookups. The link triple is reused for
      // every h entry.
      int messageByte = (int) ((k ^ 0x37025a19ee25L) >>> 56);
      int messageInt = (int) ((k ^ 0x37025a19ee25L) << 8 >>> 32);
      int messageLow = (int) ((k ^ 0x37025a19ee25L) << 40 >>> 40);
      int linkByte = (int) ((k ^ 0x61f048c9c6acL) >>> 56);
      int linkInt = (int) ((k ^ 0x61f048c9c6acL) << 8 >>> 32);
      int linkLow = (int) ((k ^ 0x61f048c9c6acL) << 40 >>> 40);
      // The commercial sub-key goes with every setter call. The license sub-key goes with both
      // item lookups.
      long commercial = k ^ 0x3653db071ee3L;
      long license = k ^ 0x72a9106cddc9L;
      // Read once here. It is only null-checked, at the branch that decides whether the third key
      // is filled.
      String movedToAiDownloadID = T.X();
      // A static key, read with get(null), under which the first entry is stored.
      Object firstLinkKey = gw.c(5006049813531841733L, k).get(null);
      // The text for the entry comes from a static reflective call that takes a decoded string,
      // the message triple and an empty varargs array. Its result is cast to String.
      Object[] firstTextArgs = gw.a(decodeString(200799240 - (char) -24194, -200799240 - -(char) -16914, (int) k),
                                    (byte) messageByte, messageInt, messageLow, new Object[0]);
      Method firstTextMethod = gw.d(4683246997280358736L, k);
      String firstLinkText;
      try {
        firstLinkText = (String) firstTextMethod.invoke(null, firstTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The entry pairs the looked-up text and the external-link arrow icon with a decoded string,
      // and the link key parts surround them.
      Object[] firstLinkArgs = gw.a(
        firstLinkKey,
        new h((byte) linkByte, linkInt, firstLinkText, AllIcons.Ide.External_link_arrow,
              decodeString(200799240 - (char) -24195, -200799240 - -(char) -25830, (int) k),
              linkLow),
        commercial
      );
      // Each write in this method resolves the same method id, so every key is written through one
      // setter.
      Method firstLinkSetter = gw.d(4849955491042335183L, k);
      try {
        firstLinkSetter.invoke(this, firstLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stores Boolean false under a second static key, so the first flag starts cleared each time
      // this runs.
      Object[] firstFlagArgs = gw.a(gw.c(5006147850400866923L, k).get(null), Boolean.valueOf(false), commercial);
      Method firstFlagSetter = gw.d(4849955491042335183L, k);
      try {
        firstFlagSetter.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads an item source from an instance handle and asks it for items under the license
      // sub-key. The items then go through a static call, a mapping call and a joining call.
      Object itemSource = gw.c(4885858324313754802L, k).get(this);
      Object[] itemsArgs = gw.a(license);
      Method itemsGetter = gw.d(4793103676086720089L, k);
      Object items;
      try {
        items = itemsGetter.invoke(itemSource, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = gw.a(items);
      Method streamMethod = gw.d(4891363271956490000L, k);
      Object itemStream;
      try {
        itemStream = streamMethod.invoke(null, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each item is mapped to a String through O::X before the strings are joined.
      Object[] mapArgs = gw.a((Function<com.intellij.ide.X.k.O, String>) com.intellij.ide.X.k.O::X);
      Method mapMethod = gw.d(4891431257993887686L, k);
      Object itemNames;
      try {
        itemNames = mapMethod.invoke(itemStream, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The join is given an empty separator, so the mapped strings are concatenated with nothing
      // between them.
      Object[] joinArgs = gw.a("");
      Method joinMethod = gw.d(4873697496837780394L, k);
      Object joinedNames;
      try {
        joinedNames = joinMethod.invoke(itemNames, joinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The joined text becomes the extra string of the second entry, in place of the decoded
      // literal used by the first.
      String names = (String) joinedNames;
      // The second entry uses its own static key and a different decoded text, but the same icon
      // and link key parts as the first.
      Object secondLinkKey = gw.c(5006200191162373306L, k).get(null);
      Object[] secondTextArgs = gw.a(decodeString(200799240 - (char) -24192, -200799240 - -(char) -10968, (int) k),
                                     (byte) messageByte, messageInt, messageLow, new Object[0]);
      Method secondTextMethod = gw.d(4683246997280358736L, k);
      String secondLinkText;
      try {
        secondLinkText = (String) secondTextMethod.invoke(null, secondTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondLinkArgs = gw.a(
        secondLinkKey,
        new h((byte) linkByte, linkInt, secondLinkText, AllIcons.Ide.External_link_arrow, names, linkLow),
        commercial
      );
      Method secondLinkSetter = gw.d(4849955491042335183L, k);
      try {
        secondLinkSetter.invoke(this, secondLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stores Boolean false under the key that the licensed branch below may later set to true.
      Object[] secondFlagArgs = gw.a(gw.c(5006271065033110555L, k).get(null), Boolean.valueOf(false), commercial);
      Method secondFlagSetter = gw.d(4849955491042335183L, k);
      try {
        secondFlagSetter.invoke(this, secondFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Resets the third entry's key to null before the branch below. If the method returns early,
      // that key stays null.
      Object[] clearArgs = gw.a(gw.c(5005796169669383262L, k).get(null), null, commercial);
      Method clearSetter = gw.d(4849955491042335183L, k);
      try {
        clearSetter.invoke(this, clearArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // There are three outcomes. A null T.X() result skips straight to the third entry. A
      // non-null result with no non-commercial AI license available returns, so no third entry is
      // set. A non-null result with a license available sets the second flag to true and then adds
      // the third entry.
      if (movedToAiDownloadID != null) {
        if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
          return;
        }
        // Uses the same static key as the clearing write at 191, so this overwrites the earlier
        // false.
        Object[] enabledArgs = gw.a(gw.c(5006271065033110555L, k).get(null), Boolean.valueOf(true), commercial);
        Method enabledSetter = gw.d(4849955491042335183L, k);
        try {
          enabledSetter.invoke(this, enabledArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Uses the key that was set to null at 199, so this write replaces the null.
      Object thirdLinkKey = gw.c(5005796169669383262L, k).get(null);
      Object[] thirdTextArgs = gw.a(decodeString(200799240 - (char) -24193, -200799240 - -29773, (int) k),
                                    (byte) messageByte, messageInt, messageLow, new Object[0]);
      Method thirdTextMethod = gw.d(4683246997280358736L, k);
      String thirdLinkText;
      try {
        thirdLinkText = (String) thirdTextMethod.invoke(null, thirdTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Copies of the link byte and icon are taken before the item lookup. They are the same
      // values the first two entries used.
      byte thirdLinkByte = (byte) linkByte;
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object thirdSource = gw.c(4885858324313754802L, k).get(this);
      Object[] thirdItemsArgs = gw.a(license);
      Method thirdItemsGetter = gw.d(4793103676086720089L, k);
      Object thirdItems;
      try {
        thirdItems = thirdItemsGetter.invoke(thirdSource, thirdItemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdStreamArgs = gw.a(thirdItems);
      Method thirdStreamMethod = gw.d(4891363271956490000L, k);
      Object thirdStream;
      try {
        thirdStream = thirdStreamMethod.invoke(null, thirdStreamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same lookup and join as the second entry, except that each item is mapped through O::D
      // instead of O::X.
      Object[] thirdMapArgs = gw.a((Function<com.intellij.ide.X.k.O, String>) com.intellij.ide.X.k.O::D);
      Method thirdMapMethod = gw.d(4891431257993887686L, k);
      Object thirdMapped;
      try {
        thirdMapped = thirdMapMethod.invoke(thirdStream, thirdMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdJoinArgs = gw.a("");
      Method thirdJoinMethod = gw.d(4873697496837780394L, k);
      Object thirdJoined;
      try {
        thirdJoined = thirdJoinMethod.invoke(thirdMapped, thirdJoinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdLinkArgs = gw.a(
        thirdLinkKey,
        new h(thirdLinkByte, linkInt, thirdLinkText, icon, (String) thirdJoined, linkLow),
        commercial
      );
      Method thirdLinkSetter = gw.d(4849955491042335183L, k);
      try {
        thirdLinkSetter.invoke(this, thirdLinkArgs);
        // Ends the initializer once the third entry is stored. The catch only unwraps failures of
        // this last call.
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Saves the choice. It reads the first flag to pick which list of terms to save, stores the
   * accepted flag through LicenseAiNonCommercialUtil, and writes a fresh state value under the
   * store sub-key. Under a lock it then starts the save and registers a callback that records the
   * outcome when the save completes.
   */
  @Override
  public void g() {
    try {
      // A fixed key, so every call derives the same flag, store and save sub-keys.
      long k = 39408122595023L;
      int flagByte = (int) ((k ^ 0x1cef8a282d28L) >>> 56);
      int flagInt = (int) ((k ^ 0x1cef8a282d28L) << 8 >>> 32);
      int flagLow = (int) ((k ^ 0x1cef8a282d28L) << 40 >>> 40);
      long storeKey = k ^ 0x469bbd65957L;
      long saveKey = k ^ 0x7e38e3cbbf76L;
      List termsToSave;
      // The flag getter is an instance method that takes the flag triple and a static key. Its
      // result is cast to Boolean.
      Object[] firstFlagArgs = gw.a((byte) flagByte, flagInt, flagLow, gw.c(201917374900463071L, k).get(null));
      Method firstFlagGetter = gw.d(314683078654336633L, k);
      Object firstFlag;
      try {
        firstFlag = firstFlagGetter.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A true flag saves a list looked up by a decoded name. A false flag saves a list from a
      // no-argument static call. termsToSave is definitely assigned on both paths.
      if ((Boolean) firstFlag) {
        Object[] namedTermsArgs = gw.a(decodeString(1797625050 + (char) -32672, 1797625050 + (char) -20424, (int) k));
        Method namedTermsMethod = gw.d(308744191867660331L, k);
        try {
          termsToSave = (List) namedTermsMethod.invoke(null, namedTermsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // gw.d() with no id supplies the argument array for the no-argument call.
        Object[] defaultTermsArgs = gw.d();
        Method defaultTermsMethod = gw.d(534924660592373918L, k);
        try {
          termsToSave = (List) defaultTermsMethod.invoke(null, defaultTermsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Same getter as above, but with a different static key. This reads the accepted state that
      // is stored just below.
      Object[] acceptedArgs = gw.a((byte) flagByte, flagInt, flagLow, gw.c(202076184057230255L, k).get(null));
      Method acceptedGetter = gw.d(314683078654336633L, k);
      Object accepted;
      try {
        accepted = acceptedGetter.invoke(this, acceptedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Boolean result is unboxed to call the util method, so a null from the getter would
      // throw here.
      LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) accepted);
      // A static key paired with a value from a static no-argument call. It is written through the
      // setter, with storeKey as the third argument.
      Object stateKey = gw.c(322868767021697523L, k).get(null);
      Object[] stateValueArgs = gw.d();
      Method stateValueMethod = gw.d(320813221347252070L, k);
      Object stateValue;
      try {
        stateValue = stateValueMethod.invoke(null, stateValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = gw.a(stateKey, stateValue, storeKey);
      Method stateSetter = gw.d(358795833268362875L, k);
      try {
        stateSetter.invoke(this, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Locks on the object read from this instance handle, after casting it to XJ. The save call
      // and the callback registration happen inside one critical section.
      synchronized ((com.intellij.ide.X.k.XJ) gw.c(322636809727773446L, k).get(this)) {
        Object termsService = gw.c(201617047928455008L, k).get(this);
        // The save goes to the object read from a second handle. It takes the save sub-key and the
        // chosen list and returns an object on which the callback is then registered.
        Object[] saveArgs = gw.a(saveKey, termsToSave);
        Method saveMethod = gw.d(202123226149696632L, k);
        Object future;
        try {
          future = saveMethod.invoke(termsService, saveArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives the save result and an error, and works on this instance. It is
        // passed together with a second argument read from an instance handle, and that pair goes
        // to the registration method resolved just below.
        Object[] callbackArgs = gw.a((BiConsumer<com.intellij.X.D.D, Throwable>) (value, error) -> {
          try {
            // The lambda has its own fixed key and derives its own sub-keys. It does not use the
            // outer k.
            long k2 = 88558479546908L;
            long notifyKey = k2 ^ 0x7eed1f80be57L;
            int statusByte = (int) ((k2 ^ 0x1bb1ac8275ebL) >>> 56);
            int statusInt = (int) ((k2 ^ 0x1bb1ac8275ebL) << 8 >>> 32);
            int statusLow = (int) ((k2 ^ 0x1bb1ac8275ebL) << 40 >>> 40);
            long resultKey = k2 ^ 0x7735f0474584L;
            int clearByte = (int) ((k2 ^ 0x55faba9e2e56L) >>> 56);
            int clearInt = (int) ((k2 ^ 0x55faba9e2e56L) << 8 >>> 32);
            int clearLow = (int) ((k2 ^ 0x55faba9e2e56L) << 40 >>> 40);
            long errorKey = k2 ^ 0x1b529ba3fef6L;
            // This T.X() result decides the path. When it is null, both result writes are skipped
            // and only the error write at the end runs, even if the save succeeded.
            String movedToAiDownloadId2 = T.X();
            if (movedToAiDownloadId2 != null) {
              // On success there are four steps: a static notify call, a status update with a
              // static key, a write of a value derived from the save result, and a clear call with
              // a null last argument. The method then returns.
              if (error == null) {
                Object[] notifyArgs = gw.a(notifyKey);
                Method notifyMethod = gw.d(2170105844863801783L, k2);
                try {
                  notifyMethod.invoke(null, notifyArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The status call takes the status byte and int, a static key and the status low
                // part, in that order. This order differs from the flag getter.
                Object[] statusArgs = gw.a((byte) statusByte, statusInt, gw.c(1791571726601829220L, k2).get(null),
                                           statusLow);
                Method statusMethod = gw.d(1775163193014257226L, k2);
                try {
                  statusMethod.invoke(this, statusArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The result write wraps the save result through a static call. The setter then
                // stores it with the result sub-key.
                Object resultField = gw.c(1776806609821144352L, k2).get(null);
                Object[] resultValueArgs = gw.a(value);
                Method resultValueMethod = gw.d(1777005272764766300L, k2);
                Object resultValue;
                try {
                  resultValue = resultValueMethod.invoke(null, resultValueArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = gw.a(resultField, resultValue, resultKey);
                Method resultSetter = gw.d(1741135712063373992L, k2);
                try {
                  resultSetter.invoke(this, resultArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The clear call reuses the static key that the error write targets, with the
                // clear triple and a null value.
                Object[] clearArgs = gw.a((byte) clearByte, gw.c(1776440493790611402L, k2).get(null), clearInt,
                                          clearLow, null);
                Method clearMethod = gw.d(1775325670080217514L, k2);
                try {
                  clearMethod.invoke(this, clearArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // movedToAiDownloadId2 was already checked non-null, so this always returns, and a
                // success never reaches the error write.
                if (movedToAiDownloadId2 != null) {
                  return;
                }
              }
              // Failure: reset the stored result before recording the error
              Object resultField = gw.c(1776806609821144352L, k2).get(null);
              Object[] resultValueArgs = gw.a(null);
              Method resultValueMethod = gw.d(1777005272764766300L, k2);
              Object resultValue;
              try {
                resultValue = resultValueMethod.invoke(null, resultValueArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resultArgs = gw.a(resultField, resultValue, resultKey);
              Method resultSetter = gw.d(1741135712063373992L, k2);
              try {
                resultSetter.invoke(this, resultArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached in two cases: when T.X() is null, or after a failure has reset the result.
            // The static call turns the error sub-key and the error, which may be null, into the
            // stored value.
            Object errorField = gw.c(1776440493790611402L, k2).get(null);
            Object[] errorValueArgs = gw.a(errorKey, error);
            Method errorValueMethod = gw.d(1775387609251071592L, k2);
            Object errorValue;
            try {
              errorValue = errorValueMethod.invoke(null, errorValueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The error value is written with resultKey, not errorKey. errorKey is used only to
            // build the value.
            Object[] errorArgs = gw.a(errorField, errorValue, resultKey);
            Method errorSetter = gw.d(1741135712063373992L, k2);
            try {
              errorSetter.invoke(this, errorArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, gw.c(201724347627977135L, k).get(this));
        // Attaches the callback to the object returned by the save. An exception from the
        // registration surfaces through the outer rethrow$.
        Method callbackMethod = gw.d(320446843663032526L, k);
        try {
          callbackMethod.invoke(future, callbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Always throws IllegalArgumentException. The message is a decoded template formatted with three
   * decoded arguments. The first argument depends on the null argument's index; index 0 and any
   * unknown index use the default text.
   */
  private static void throwNullArgument(int n) {
    long p = 9806653378910L;
    String category = T.X();
    String template;
    Object[] args;
    try {
      // The template and the index-specific text are decoded inside a try. Any
      // IllegalArgumentException from decoding is rethrown unchanged.
      template = decodeString(1243067880 - 29502, 1243067880 - (char) -26965, (int) p);
      args = new Object[3];
      // When T.X() returns null, the switch is skipped and args[0] stays null. String.format then
      // prints that slot as "null".
      if (category != null) {
        switch (n) {
          case 1:
            args[0] = decodeString(1243067880 - 29504, -1243067880 - -31155, (int) p);
            break;
          case 2:
            args[0] = decodeString(1243067880 - 29505, 1243067880 - (char) -28064, (int) p);
            break;
          case 3:
            args[0] = decodeString(1243067880 - 29506, -1243067880 - -17495, (int) p);
            break;
          case 4:
            args[0] = decodeString(1243067880 - 29507, 1243067880 - 25120, (int) p);
            break;
          case 5:
            args[0] = decodeString(1243067880 - 29508, -1243067880 - -(char) -30881, (int) p);
            break;
          default:
            args[0] = decodeString(1243067880 - 29503, 1243067880 - 18374, (int) p);
            break;
        }
      }
    }
    catch (IllegalArgumentException e) {
      // passThrough returns its argument, so the decoding exception propagates as it is.
      throw passThrough(e);
    }
    // The second and third arguments are the same for every index.
    args[1] = decodeString(1243067880 - 29509, -1243067880 - -(char) -21981, (int) p);
    args[2] = decodeString(1243067880 - 29510, 1243067880 - (char) -26565, (int) p);
    // The formatted message is built after the try, so a formatting error escapes as its own
    // exception, not through passThrough.
    String message = String.format(template, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns the given exception as it is. The caller writes throw passThrough(e).
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException t) {
    return t;
  }

  // Encoded string table and the lazily filled cache of its decoded values.
  private static final String[] encodedStrings;
  /**
   * Filled once by the static initializer. decodeString writes each slot when it first decodes
   * that entry.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table from the chunked source strings.
  static {
    // Each source string is a run of chunks, and the char before each chunk gives that chunk's
    // length. The chunks are read in order, unmasked and interned into slots 0 to 13.
    String[] strings = new String[14];
    int stringIndex = 0;
    String source = "";
    int sourceLength = ""
      .length();
    // The first source's first chunk length is given as a char constant, '%', which is 37. Later
    // lengths are read from the source itself.
    char chunkLength = '%';
    int position = -1;
    outer:
    while (true) {
      // The first source is unmasked with seed 101. The switch to the second source at 593 changes
      // the seed to 80.
      int seed = 101;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int checkLimit;
        // A chunk of length 0 or 1 goes straight to the end-of-chunk check.
        if (charCount <= 1) {
          checkLimit = 0;
        }
        else {
          checkLimit = 1;
        }
        while (true) {
          if (checkLimit != 0) {
            if (limit <= charIndex) {
              // A chunk is finished once every char has been unmasked. Mode -1 (the default
              // branch) means the first source, and mode 0 means the second.
              String decoded = new String(buffer).intern();
              switch (currentMode) {
                case 0:
                  strings[stringIndex++] = decoded;
                  // The position moves past the chunk. If chars remain, the next char gives the
                  // next chunk's length. Otherwise, in mode 0, the tables are published and
                  // decoding stops.
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[14];
                  break outer;
                default:
                  strings[stringIndex++] = decoded;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue outer;
                  }
                  source = "";
                  sourceLength = ""
                    .length();
                  chunkLength = '\u0019';
                  position = -1;
                  break;
              }
              // Runs only after the move to the second source. It reads the second source's first
              // chunk in mode 0.
              seed = 80;
              position++;
              chunk = source.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checkLimit = 0;
            continue;
          }
          int xorKey = key;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetChars = target;
            int writeIndex = targetIndex;
            int writeKey = xorKey;
            char original = target[targetIndex];
            int salt;
            // The salt cycles through seven fixed values by char position. Each char is XORed with
            // seed ^ salt. Example: position 8 gives 8 % 7 = 1, salt 93, and with seed 101 the
            // mask is 101 ^ 93 = 56.
            switch (charIndex % 7) {
              case 0:
                salt = 54;
                break;
              case 1:
                salt = 93;
                break;
              case 2:
                salt = 124;
                break;
              case 3:
                salt = 105;
                break;
              case 4:
                salt = 16;
                break;
              case 5:
                salt = 54;
                break;
              default:
                salt = 107;
                break;
            }
            // Unmasks the char in place in the buffer that becomes the interned string.
            targetChars[writeIndex] = (char) (original ^ (writeKey ^ salt));
            charIndex++;
            // Both seeds are non-zero, so control returns to the limit check after every char.
            if (key != 0) {
              checkLimit = 1;
              break;
            }
            xorKey = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  // Decodes the string selected by the keys once and caches the result.
  private static String decodeString(int indexKey, int cipherKey, int seed) {
    // The slot number comes from the index key XORed with the seed and a fixed constant, masked to
    // 16 bits.
    int index = (indexKey ^ seed ^ 0x13f1) & 0xFFFF;

    // A slot is decoded only on its first request. Later calls return the interned cached value.
    if (decodedStrings[index] == null) {
      char[] charArray = encodedStrings[index].toCharArray();
      int first = 1;

      // The low byte of the first encoded char selects a starting value from a fixed table. Values
      // 0 to 254 have their own cases, and 255 falls to the default.
      switch ((int) charArray[0] & 0xff) {
        case 0: {
          first = 1;
          break;
        }
        case 1: {
          first = 194;
          break;
        }
        case 2: {
          first = 238;
          break;
        }
        case 3: {
          first = 249;
          break;
        }
        case 4: {
          first = 121;
          break;
        }
        case 5: {
          first = 148;
          break;
        }
        case 6: {
          first = 232;
          break;
        }
        case 7: {
          first = 75;
          break;
        }
        case 8: {
          first = 223;
          break;
        }
        case 9: {
          first = 120;
          break;
        }
        case 10: {
          first = 23;
          break;
        }
        case 11: {
          first = 19;
          break;
        }
        case 12: {
          first = 91;
          break;
        }
        case 13: {
          first = 60;
          break;
        }
        case 14: {
          first = 36;
          break;
        }
        case 15: {
          first = 169;
          break;
        }
        case 16: {
          first = 57;
          break;
        }
        case 17: {
          first = 172;
          break;
        }
        case 18: {
          first = 161;
          break;
        }
        case 19: {
          first = 179;
          break;
        }
        case 20: {
          first = 159;
          break;
        }
        case 21: {
          first = 199;
          break;
        }
        case 22: {
          first = 68;
          break;
        }
        case 23: {
          first = 28;
          break;
        }
        case 24: {
          first = 244;
          break;
        }
        case 25: {
          first = 53;
          break;
        }
        case 26: {
          first = 139;
          break;
        }
        case 27: {
          first = 237;
          break;
        }
        case 28: {
          first = 248;
          break;
        }
        case 29: {
          first = 43;
          break;
        }
        case 30: {
          first = 103;
          break;
        }
        case 31: {
          first = 35;
          break;
        }
        case 32: {
          first = 163;
          break;
        }
        case 33: {
          first = 240;
          break;
        }
        case 34: {
          first = 230;
          break;
        }
        case 35: {
          first = 206;
          break;
        }
        case 36: {
          first = 31;
          break;
        }
        case 37: {
          first = 133;
          break;
        }
        case 38: {
          first = 108;
          break;
        }
        case 39: {
          first = 189;
          break;
        }
        case 40: {
          first = 86;
          break;
        }
        case 41: {
          first = 48;
          break;
        }
        case 42: {
          first = 21;
          break;
        }
        case 43: {
          first = 90;
          break;
        }
        case 44: {
          first = 190;
          break;
        }
        case 45: {
          first = 155;
          break;
        }
        case 46: {
          first = 174;
          break;
        }
        case 47: {
          first = 224;
          break;
        }
        case 48: {
          first = 73;
          break;
        }
        case 49: {
          first = 250;
          break;
        }
        case 50: {
          first = 50;
          break;
        }
        case 51: {
          first = 255;
          break;
        }
        case 52: {
          first = 147;
          break;
        }
        case 53: {
          first = 141;
          break;
        }
        case 54: {
          first = 106;
          break;
        }
        case 55: {
          first = 18;
          break;
        }
        case 56: {
          first = 162;
          break;
        }
        case 57: {
          first = 17;
          break;
        }
        case 58: {
          first = 205;
          break;
        }
        case 59: {
          first = 34;
          break;
        }
        case 60: {
          first = 222;
          break;
        }
        case 61: {
          first = 111;
          break;
        }
        case 62: {
          first = 231;
          break;
        }
        case 63: {
          first = 146;
          break;
        }
        case 64: {
          first = 115;
          break;
        }
        case 65: {
          first = 182;
          break;
        }
        case 66: {
          first = 100;
          break;
        }
        case 67: {
          first = 247;
          break;
        }
        case 68: {
          first = 62;
          break;
        }
        case 69: {
          first = 63;
          break;
        }
        case 70: {
          first = 143;
          break;
        }
        case 71: {
          first = 38;
          break;
        }
        case 72: {
          first = 84;
          break;
        }
        case 73: {
          first = 225;
          break;
        }
        case 74: {
          first = 196;
          break;
        }
        case 75: {
          first = 0;
          break;
        }
        case 76: {
          first = 6;
          break;
        }
        case 77: {
          first = 211;
          break;
        }
        case 78: {
          first = 228;
          break;
        }
        case 79: {
          first = 69;
          break;
        }
        case 80: {
          first = 97;
          break;
        }
        case 81: {
          first = 46;
          break;
        }
        case 82: {
          first = 85;
          break;
        }
        case 83: {
          first = 193;
          break;
        }
        case 84: {
          first = 2;
          break;
        }
        case 85: {
          first = 118;
          break;
        }
        case 86: {
          first = 101;
          break;
        }
        case 87: {
          first = 119;
          break;
        }
        case 88: {
          first = 24;
          break;
        }
        case 89: {
          first = 130;
          break;
        }
        case 90: {
          first = 76;
          break;
        }
        case 91: {
          first = 215;
          break;
        }
        case 92: {
          first = 70;
          break;
        }
        case 93: {
          first = 3;
          break;
        }
        case 94: {
          first = 188;
          break;
        }
        case 95: {
          first = 44;
          break;
        }
        case 96: {
          first = 209;
          break;
        }
        case 97: {
          first = 135;
          break;
        }
        case 98: {
          first = 183;
          break;
        }
        case 99: {
          first = 145;
          break;
        }
        case 100: {
          first = 212;
          break;
        }
        case 101: {
          first = 92;
          break;
        }
        case 102: {
          first = 7;
          break;
        }
        case 103: {
          first = 8;
          break;
        }
        case 104: {
          first = 80;
          break;
        }
        case 105: {
          first = 67;
          break;
        }
        case 106: {
          first = 253;
          break;
        }
        case 107: {
          first = 39;
          break;
        }
        case 108: {
          first = 173;
          break;
        }
        case 109: {
          first = 124;
          break;
        }
        case 110: {
          first = 27;
          break;
        }
        case 111: {
          first = 251;
          break;
        }
        case 112: {
          first = 208;
          break;
        }
        case 113: {
          first = 126;
          break;
        }
        case 114: {
          first = 129;
          break;
        }
        case 115: {
          first = 166;
          break;
        }
        case 116: {
          first = 177;
          break;
        }
        case 117: {
          first = 96;
          break;
        }
        case 118: {
          first = 42;
          break;
        }
        case 119: {
          first = 176;
          break;
        }
        case 120: {
          first = 98;
          break;
        }
        case 121: {
          first = 156;
          break;
        }
        case 122: {
          first = 167;
          break;
        }
        case 123: {
          first = 89;
          break;
        }
        case 124: {
          first = 198;
          break;
        }
        case 125: {
          first = 74;
          break;
        }
        case 126: {
          first = 151;
          break;
        }
        case 127: {
          first = 33;
          break;
        }
        case 128: {
          first = 245;
          break;
        }
        case 129: {
          first = 12;
          break;
        }
        case 130: {
          first = 207;
          break;
        }
        case 131: {
          first = 178;
          break;
        }
        case 132: {
          first = 153;
          break;
        }
        case 133: {
          first = 112;
          break;
        }
        case 134: {
          first = 5;
          break;
        }
        case 135: {
          first = 213;
          break;
        }
        case 136: {
          first = 66;
          break;
        }
        case 137: {
          first = 32;
          break;
        }
        case 138: {
          first = 64;
          break;
        }
        case 139: {
          first = 117;
          break;
        }
        case 140: {
          first = 30;
          break;
        }
        case 141: {
          first = 11;
          break;
        }
        case 142: {
          first = 218;
          break;
        }
        case 143: {
          first = 219;
          break;
        }
        case 144: {
          first = 158;
          break;
        }
        case 145: {
          first = 131;
          break;
        }
        case 146: {
          first = 81;
          break;
        }
        case 147: {
          first = 20;
          break;
        }
        case 148: {
          first = 116;
          break;
        }
        case 149: {
          first = 149;
          break;
        }
        case 150: {
          first = 191;
          break;
        }
        case 151: {
          first = 197;
          break;
        }
        case 152: {
          first = 187;
          break;
        }
        case 153: {
          first = 52;
          break;
        }
        case 154: {
          first = 127;
          break;
        }
        case 155: {
          first = 142;
          break;
        }
        case 156: {
          first = 216;
          break;
        }
        case 157: {
          first = 200;
          break;
        }
        case 158: {
          first = 61;
          break;
        }
        case 159: {
          first = 180;
          break;
        }
        case 160: {
          first = 175;
          break;
        }
        case 161: {
          first = 252;
          break;
        }
        case 162: {
          first = 195;
          break;
        }
        case 163: {
          first = 49;
          break;
        }
        case 164: {
          first = 242;
          break;
        }
        case 165: {
          first = 13;
          break;
        }
        case 166: {
          first = 220;
          break;
        }
        case 167: {
          first = 154;
          break;
        }
        case 168: {
          first = 227;
          break;
        }
        case 169: {
          first = 132;
          break;
        }
        case 170: {
          first = 210;
          break;
        }
        case 171: {
          first = 41;
          break;
        }
        case 172: {
          first = 16;
          break;
        }
        case 173: {
          first = 87;
          break;
        }
        case 174: {
          first = 226;
          break;
        }
        case 175: {
          first = 186;
          break;
        }
        case 176: {
          first = 137;
          break;
        }
        case 177: {
          first = 229;
          break;
        }
        case 178: {
          first = 246;
          break;
        }
        case 179: {
          first = 105;
          break;
        }
        case 180: {
          first = 164;
          break;
        }
        case 181: {
          first = 9;
          break;
        }
        case 182: {
          first = 234;
          break;
        }
        case 183: {
          first = 58;
          break;
        }
        case 184: {
          first = 128;
          break;
        }
        case 185: {
          first = 56;
          break;
        }
        case 186: {
          first = 54;
          break;
        }
        case 187: {
          first = 233;
          break;
        }
        case 188: {
          first = 221;
          break;
        }
        case 189: {
          first = 65;
          break;
        }
        case 190: {
          first = 134;
          break;
        }
        case 191: {
          first = 214;
          break;
        }
        case 192: {
          first = 123;
          break;
        }
        case 193: {
          first = 110;
          break;
        }
        case 194: {
          first = 201;
          break;
        }
        case 195: {
          first = 243;
          break;
        }
        case 196: {
          first = 10;
          break;
        }
        case 197: {
          first = 254;
          break;
        }
        case 198: {
          first = 109;
          break;
        }
        case 199: {
          first = 25;
          break;
        }
        case 200: {
          first = 82;
          break;
        }
        case 201: {
          first = 71;
          break;
        }
        case 202: {
          first = 107;
          break;
        }
        case 203: {
          first = 235;
          break;
        }
        case 204: {
          first = 79;
          break;
        }
        case 205: {
          first = 165;
          break;
        }
        case 206: {
          first = 37;
          break;
        }
        case 207: {
          first = 78;
          break;
        }
        case 208: {
          first = 150;
          break;
        }
        case 209: {
          first = 95;
          break;
        }
        case 210: {
          first = 83;
          break;
        }
        case 211: {
          first = 203;
          break;
        }
        case 212: {
          first = 99;
          break;
        }
        case 213: {
          first = 136;
          break;
        }
        case 214: {
          first = 104;
          break;
        }
        case 215: {
          first = 138;
          break;
        }
        case 216: {
          first = 15;
          break;
        }
        case 217: {
          first = 170;
          break;
        }
        case 218: {
          first = 88;
          break;
        }
        case 219: {
          first = 122;
          break;
        }
        case 220: {
          first = 29;
          break;
        }
        case 221: {
          first = 59;
          break;
        }
        case 222: {
          first = 236;
          break;
        }
        case 223: {
          first = 26;
          break;
        }
        case 224: {
          first = 77;
          break;
        }
        case 225: {
          first = 239;
          break;
        }
        case 226: {
          first = 125;
          break;
        }
        case 227: {
          first = 160;
          break;
        }
        case 228: {
          first = 181;
          break;
        }
        case 229: {
          first = 168;
          break;
        }
        case 230: {
          first = 217;
          break;
        }
        case 231: {
          first = 241;
          break;
        }
        case 232: {
          first = 22;
          break;
        }
        case 233: {
          first = 4;
          break;
        }
        case 234: {
          first = 192;
          break;
        }
        case 235: {
          first = 152;
          break;
        }
        case 236: {
          first = 47;
          break;
        }
        case 237: {
          first = 157;
          break;
        }
        case 238: {
          first = 45;
          break;
        }
        case 239: {
          first = 94;
          break;
        }
        case 240: {
          first = 114;
          break;
        }
        case 241: {
          first = 102;
          break;
        }
        case 242: {
          first = 72;
          break;
        }
        case 243: {
          first = 93;
          break;
        }
        case 244: {
          first = 202;
          break;
        }
        case 245: {
          first = 40;
          break;
        }
        case 246: {
          first = 113;
          break;
        }
        case 247: {
          first = 14;
          break;
        }
        case 248: {
          first = 204;
          break;
        }
        case 249: {
          first = 171;
          break;
        }
        case 250: {
          first = 55;
          break;
        }
        case 251: {
          first = 140;
          break;
        }
        case 252: {
          first = 51;
          break;
        }
        case 253: {
          first = 184;
          break;
        }
        case 254: {
          first = 185;
          break;
        }
        default: {
          first = 144;
          break;
        }
      }
      // The low byte of seed ^ cipherKey, minus the table value, gives the key for even positions.
      int start = (seed ^ cipherKey) & 0xFF;
      // The subtraction wraps into the range 0 to 255. Example: start 10 and first 194 give 10 -
      // 194 + 256 = 72.
      int evenKey = (start - first < 0) ? start - first + 256 : start - first;
      // The high byte of the low 16 bits of seed ^ cipherKey feeds the key for odd positions in
      // the same way.
      int high = ((seed ^ cipherKey) & 0xFFFF) >>> 8;
      int oddKey = (high - first < 0) ? high - first + 256 : high - first;

      // Even and odd positions use separate running keys. Each key changes after use, so the
      // output depends on every earlier char at the same parity, including the first char.
      for (int i = 0; i < charArray.length; i++) {
        if (0 != i % 2) {
          charArray[i] = (char) (charArray[i] ^ oddKey);
          // For the 8-bit key, (key >>> 3 | key << 5) & 255 is a right rotation by three bits, and
          // the rotated key is then XORed with the char just produced. Example: key 72 (01001000)
          // rotates to 9 (00001001) before the XOR.
          oddKey = (oddKey >>> 3 | oddKey << 5) ^ charArray[i];
          oddKey = oddKey & 255;
          continue;
        }
        charArray[i] = (char) (charArray[i] ^ evenKey);
        evenKey = (evenKey >>> 3 | evenKey << 5) ^ charArray[i];
        evenKey = evenKey & 255;
      }

      // Interning stores one shared instance, so later calls return that same object.
      decodedStrings[index] = new String(charArray).intern();
    }

    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast to T lets a checked Throwable be thrown without a throws clause. The
    // RuntimeException return type lets callers write throw rethrow$(e), so the compiler sees the
    // path end.
    throw (T) thrown;
  }
}
