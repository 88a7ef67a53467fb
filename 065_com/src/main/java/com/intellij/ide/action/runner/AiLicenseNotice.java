/*
 * Presents an AI license notice as a terms presenter, driven by one long key that is passed in
 * split form, rebuilt and then XORed with constants to give a separate key for each step. The
 * constructor checks its arguments and passes a derived key to the base class. It then gets a
 * BrowserServiceClient from a factory method invoked on the NodeArray, and runs an initialiser on
 * itself. Methods are looked up through ReflectionHelper from a numeric id plus the key.
 * showNotice fills up to three link properties and a badge flag, and refresh requests data under a
 * lock on the shared ApplicationContext, then records the result or the error in a completion
 * callback. Message text comes from a 16-slot string table filled by the static initialiser and
 * decoded on demand by decodeString, and every checked exception leaves through sneakyThrow.
 */
package com.intellij.ide.action.runner;

import com.intellij.account.model.Value;
import com.intellij.icons.AllIcons;
import com.intellij.ide.aiterms.AiTermsSettings;
import com.intellij.ide.aiterms.ApplicationHandle;
import com.intellij.ide.consent.ConnectorFactory;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.ApplicationContext;
import com.intellij.ide.dialogs.BrowserServiceClient;
import com.intellij.ide.dialogs.NameProvider;
import com.intellij.ide.dialogs.NodeArray;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Builds on AbstractTermsPresenter, which receives the derived superKey and the shared settings,
 * context and connector objects; refresh overrides the TermsPresenter contract, while showNotice
 * is private and only reachable through a resolved method call.
 */
final class AiLicenseNotice extends AbstractTermsPresenter implements TermsPresenter {
  /**
   * Stored once by the constructor.
   */
  @NotNull
  private final Executor executor;
  /**
   * Created by the factory method invoked on the NodeArray, using the connector factory, context
   * and settings; final, so it is assigned exactly once, before the initialiser runs.
   */
  @NotNull
  private final BrowserServiceClient presenter;
  /**
   * Assigned from a raw Consumer parameter, so nothing at the call site enforces that the consumer
   * accepts Boolean values.
   */
  @NotNull
  private final Consumer<Boolean> listener;

  /**
   * The long key arrives split into keyHigh, keyMid and keyLow, and is rebuilt on the next line; a
   * caller must pass the same split or every lookup that depends on the key resolves differently.
   */
  AiLicenseNotice(
    @NotNull ApplicationHandle application, @NotNull char keyHigh, @NotNull AiTermsSettings settings, @NotNull ApplicationContext context, @NotNull ConnectorFactory connectorFactory, @NotNull Executor executor, @NotNull char keyMid, @NotNull NodeArray nodes, @NotNull Consumer listener, int keyLow, @NotNull ActionContext actionContext
  ) {
    // The three key parts are packed into one long
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    // Each consumer gets its own key, made by XORing the rebuilt key with a fixed constant, so one
    // value from the caller feeds the base class, the factory call and the initialiser separately.
    long superKey = key ^ 0x6edd2d75127eL;
    long presenterKey = key ^ 0x798ed242c343L;
    long initKey = key ^ 0x18fddb066fefL;
    // The null checks run before super so that a missing argument fails with
    // IllegalArgumentException from fail before the base class sees it. The number passed, 0 to 7,
    // selects the argument label used in the message.
    if (application == null) { fail(0); }
    if (settings == null) { fail(1); }
    if (context == null) { fail(2); }
    if (connectorFactory == null) { fail(3); }
    if (executor == null) { fail(4); }
    if (nodes == null) { fail(5); }
    if (listener == null) { fail(6); }
    if (actionContext == null) { fail(7); }
    // The base class gets superKey rather than the raw key. The executor, the NodeArray and the
    // listener are not passed up and are handled below.
    super(application, settings, context, connectorFactory, superKey, actionContext);
    // Any Throwable from here on, including the original cause unwrapped from a reflective call,
    // is rethrown unchecked through sneakyThrow, so the constructor declares no checked
    // exceptions.
    try {
      this.executor = executor;
      // Arguments for the factory are the connector factory, presenterKey, context and settings,
      // in that order; the resolved method is invoked with nodes as its receiver.
      Object[] presenterArgs = ReflectionHelper.args(connectorFactory, presenterKey, context, settings);
      Method createPresenter = ReflectionHelper.method(936297575560008396L, key);
      BrowserServiceClient created;
      try {
        // A result of another type fails here with ClassCastException, which leaves through the
        // outer catch.
        created = (BrowserServiceClient) createPresenter.invoke(nodes, presenterArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes callers see the exception the target threw,
        // not the reflective wrapper; every reflective call in this class follows the same
        // pattern.
        throw e.getTargetException();
      }
      presenter = created;
      this.listener = listener;
      // The initialiser runs only after executor, presenter and listener are set, so it can read
      // all three final fields. It is invoked on this with initKey as its only argument.
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method init = ReflectionHelper.method(740992674616625098L, key);
      try {
        init.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes the rebuilt key and derives from it a message key, a link key split into three parts, an
   * update key split the same way and a list key. Each property update below passes the update
   * key's high char, the property, the value, the mid char and the low int, in that order.
   */
  private void showNotice(long key) {
    try {
      long messageKey = key ^ 0x2a40e6226f45L;
      long linkKey = key ^ 0x756349b8fb67L;
      // Splits the 64-bit link key the same way the constructor builds one: bits 48 to 63, bits 32
      // to 47 and bits 0 to 31. For example 0x0001000200000003 gives 1, 2 and 3.
      int linkHigh = (int) (linkKey >>> 48);
      int linkMid = (int) (linkKey << 16 >>> 48);
      int linkLow = (int) (linkKey << 32 >>> 32);
      long updateKey = key ^ 0x68b8a32113ceL;
      int updateHigh = (int) (updateKey >>> 48);
      int updateMid = (int) (updateKey << 16 >>> 48);
      int updateLow = (int) (updateKey << 32 >>> 32);
      long listKey = key ^ 0x4a202dbeb987L;
      char updateChar = (char) updateHigh;
      // A static field, read with a null receiver, names the property that the first link is
      // written to.
      Object firstLinkProperty = ReflectionHelper.field(7086773887552805744L, key).get(null);
      // The message lookup gets messageKey, a decoded string from the table, and an empty Object
      // array for message parameters; the same static method id serves all three messages.
      Object[] firstMessageArgs = ReflectionHelper.args(messageKey, decodeString(-362932830 - -31618, 362932830 - 28385, (int) key), new Object[0]);
      Method firstMessageMethod = ReflectionHelper.method(6927492308896071915L, key);
      String firstMessage;
      try {
        firstMessage = (String) firstMessageMethod.invoke(null, firstMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each NoticeLink carries its message, the three link-key parts and the external-link arrow
      // icon. This first link's last argument is a decoded string, while the later links use texts
      // built from the items.
      Object[] firstLinkArgs = ReflectionHelper.args(
        updateChar, firstLinkProperty,
        new NoticeLink(firstMessage, (char) linkHigh, (char) linkMid, linkLow, AllIcons.Ide.External_link_arrow,
          decodeString(-362932830 - -31619, 362932830 - 30248, (int) key)), (char) updateMid, updateLow
      );
      // The same method id 7175306010205636571L is resolved for every property update in this
      // method. Only the property and the value passed change.
      Method setFirstLink = ReflectionHelper.method(7175306010205636571L, key);
      try {
        setFirstLink.invoke(this, firstLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The subscription mode is read once, before any updates, and is only used later to decide
      // whether the badge is re-enabled and the third link shown.
      int mode = SubscriptionFlags.getMode();
      // Writes false to the property named by this static field before the names are gathered; it
      // is not set again in this method.
      Object[] firstFlagArgs = ReflectionHelper.args((char) updateHigh, ReflectionHelper.field(7086705192242423043L, key).get(null), Boolean.valueOf(false), (char) updateMid, updateLow);
      Method setFirstFlag = ReflectionHelper.method(7175306010205636571L, key);
      try {
        setFirstFlag.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The item holder is an instance field of this object; it is queried with listKey to get the
      // item list.
      Object items = ReflectionHelper.field(7139157595055689803L, key).get(this);
      Object[] itemsArgs = ReflectionHelper.args(listKey);
      Method getItems = ReflectionHelper.method(7086938260399983234L, key);
      Object itemList;
      try {
        itemList = getItems.invoke(items, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.args(itemList);
      // The list is handed to a static call, and its result is mapped with NameProvider::getName
      // and then turned into one String by a call that gets an empty string argument.
      Method toStream = ReflectionHelper.method(7150849595844210737L, key);
      Object itemStream;
      try {
        itemStream = toStream.invoke(null, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<NameProvider, String>) NameProvider::getName);
      Method mapItems = ReflectionHelper.method(7150749008691681294L, key);
      Object mappedNames;
      try {
        mappedNames = mapItems.invoke(itemStream, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The empty string is the only argument to the combining call, so names come out with no
      // text inserted between them.
      Object[] joinArgs = ReflectionHelper.args("");
      Method joinItems = ReflectionHelper.method(7169601563212617133L, key);
      Object joinedNames;
      try {
        joinedNames = joinItems.invoke(mappedNames, joinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String names = (String) joinedNames;
      // Inside this block the second link gets the combined names, the badge property is set to
      // false, and the property later used by the third link is set to null. The block then
      // decides whether to return early, to enable the badge, or to skip to the third link.
      licenseCheck: {
        char secondChar = (char) updateHigh;
        Object secondLinkProperty = ReflectionHelper.field(7086904204874904207L, key).get(null);
        Object[] secondMessageArgs = ReflectionHelper.args(messageKey, decodeString(-362932830 - -31620, -362932830 - -(char) -18255, (int) key), new Object[0]);
        Method secondMessageMethod = ReflectionHelper.method(6927492308896071915L, key);
        String secondMessage;
        try {
          secondMessage = (String) secondMessageMethod.invoke(null, secondMessageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondLinkArgs = ReflectionHelper.args(
          secondChar, secondLinkProperty,
          new NoticeLink(secondMessage, (char) linkHigh, (char) linkMid, linkLow, AllIcons.Ide.External_link_arrow, names), (char) updateMid, updateLow
        );
        Method setSecondLink = ReflectionHelper.method(7175306010205636571L, key);
        try {
          setSecondLink.invoke(this, secondLinkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The badge is cleared on every call and set back to true only on the path that reaches
        // the enabling update at the end of the block.
        Object[] badgeArgs = ReflectionHelper.args((char) updateHigh, ReflectionHelper.field(7324668297447213311L, key).get(null), Boolean.valueOf(false), (char) updateMid, updateLow);
        Method setBadge = ReflectionHelper.method(7175306010205636571L, key);
        try {
          setBadge.invoke(this, badgeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Clears the same static property that the third link fills at the end, so if the method
        // returns early that property is left holding null.
        Object[] clearLinkArgs = ReflectionHelper.args((char) updateHigh, ReflectionHelper.field(7324545667357011003L, key).get(null), null, (char) updateMid, updateLow);
        Method clearLink = ReflectionHelper.method(7175306010205636571L, key);
        try {
          clearLink.invoke(this, clearLinkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a non-negative key and a non-zero mode, the code leaves the block at once with the
        // badge off. With a non-negative key and mode 0, the result of the non-commercial license
        // check decides. With a negative key, the mode alone decides. For example, key 5, mode 0
        // and a license available give 1, so the badge is enabled and the third link is set.
        int available = mode;
        if (key >= 0L) {
          if (available != 0) {
            break licenseCheck;
          }
          available = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
        }
        // A zero here returns before the third link is built, so the property cleared above stays
        // null.
        if (available == 0) {
          return;
        }
        // Uses the same badge property as the earlier false update, now with true.
        Object[] enableBadgeArgs = ReflectionHelper.args((char) updateHigh, ReflectionHelper.field(7324668297447213311L, key).get(null), Boolean.valueOf(true), (char) updateMid, updateLow);
        Method enableBadge = ReflectionHelper.method(7175306010205636571L, key);
        try {
          enableBadge.invoke(this, enableBadgeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The third link is reached either through the early break with the badge still off, or
      // after the badge is enabled.
      char thirdChar = (char) updateHigh;
      Object thirdLinkProperty = ReflectionHelper.field(7324545667357011003L, key).get(null);
      Object[] thirdMessageArgs = ReflectionHelper.args(messageKey, decodeString(-362932830 - -31621, -362932830 - -(char) -15491, (int) key), new Object[0]);
      Method thirdMessageMethod = ReflectionHelper.method(6927492308896071915L, key);
      String thirdMessage;
      try {
        thirdMessage = (String) thirdMessageMethod.invoke(null, thirdMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char linkHighChar = (char) linkHigh;
      char linkMidChar = (char) linkMid;
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Fetches the item list again from the same field with the same listKey instead of reusing
      // the earlier result, so the descriptions come from a fresh query.
      Object moreItems = ReflectionHelper.field(7139157595055689803L, key).get(this);
      Object[] moreItemsArgs = ReflectionHelper.args(listKey);
      Method getMoreItems = ReflectionHelper.method(7086938260399983234L, key);
      Object moreItemList;
      try {
        moreItemList = getMoreItems.invoke(moreItems, moreItemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] moreStreamArgs = ReflectionHelper.args(moreItemList);
      Method toMoreStream = ReflectionHelper.method(7150849595844210737L, key);
      Object moreItemStream;
      try {
        moreItemStream = toMoreStream.invoke(null, moreStreamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same pipeline as for the names, but mapped with NameProvider::getDescription, so the third
      // link's text is the descriptions run together with nothing between them.
      Object[] mapDescriptionArgs = ReflectionHelper.args((Function<NameProvider, String>) NameProvider::getDescription);
      Method mapDescriptions = ReflectionHelper.method(7150749008691681294L, key);
      Object mappedDescriptions;
      try {
        mappedDescriptions = mapDescriptions.invoke(moreItemStream, mapDescriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinDescriptionArgs = ReflectionHelper.args("");
      Method joinDescriptions = ReflectionHelper.method(7169601563212617133L, key);
      Object joinedDescriptions;
      try {
        joinedDescriptions = joinDescriptions.invoke(mappedDescriptions, joinDescriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdLinkArgs = ReflectionHelper.args(
        thirdChar,
        thirdLinkProperty,
        new NoticeLink(thirdMessage, linkHighChar, linkMidChar, linkLow, icon, (String) joinedDescriptions),
        (char) updateMid,
        updateLow
      );
      Method setThirdLink = ReflectionHelper.method(7175306010205636571L, key);
      try {
        setThirdLink.invoke(this, thirdLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Recomputes the request list and the UI state, then starts an asynchronous request; its
   * callback writes the outcome back into properties of this object.
   */
  @Override
  public void refresh() {
    try {
      // The key is a fixed constant here, not a parameter, so every call derives the same check,
      // update and request keys.
      long key = 103990870085318L;
      long checkKey = key ^ 0x6a7d2e0344eeL;
      // Each derived key is split into a 16-bit high char, a 16-bit mid char and a 32-bit low int,
      // matching the argument order the resolved methods expect: high, value, mid, low.
      int checkHigh = (int) (checkKey >>> 48);
      int checkMid = (int) (checkKey << 16 >>> 48);
      int checkLow = (int) (checkKey << 32 >>> 32);
      long updateKey = key ^ 0x50c0f45f7caeL;
      int updateHigh = (int) (updateKey >>> 48);
      int updateMid = (int) (updateKey << 16 >>> 48);
      int updateLow = (int) (updateKey << 32 >>> 32);
      long requestKey = key ^ 0x2d21731bc3b6L;
      int requestHigh = (int) (requestKey >>> 48);
      int requestMid = (int) (requestKey << 16 >>> 48);
      int requestLow = (int) (requestKey << 32 >>> 32);
      List list;
      // The availability check is invoked on this with a static field as the thing to check; the
      // same method id is used again for the enabled check below.
      Object[] availableArgs = ReflectionHelper.args((char) checkHigh, ReflectionHelper.field(952846307649178211L, key).get(null), (char) checkMid, checkLow);
      Method isAvailable = ReflectionHelper.method(888497959909493563L, key);
      Object available;
      try {
        available = isAvailable.invoke(this, availableArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null result would throw NullPointerException on unboxing, which leaves through
      // sneakyThrow. True gives a list built from one decoded string, false gives a list from a
      // no-argument static call.
      if ((Boolean) available) {
        Object[] listArgs = ReflectionHelper.args(decodeString(-1121959200 - -(char) -17568, 1121959200 - (char) -21655, (int) key));
        Method listOf = ReflectionHelper.method(883134539419179339L, key);
        try {
          list = (List) listOf.invoke(null, listArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyList = ReflectionHelper.method(1109338910272079152L, key);
        try {
          list = (List) emptyList.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List requested = list;
      // The component is read from an instance field, and its state is set from the second check,
      // so it follows the current settings on every refresh.
      Object component = ReflectionHelper.field(776551860819081542L, key).get(this);
      Object[] enabledArgs = ReflectionHelper.args((char) checkHigh, ReflectionHelper.field(776390974897547167L, key).get(null), (char) checkMid, checkLow);
      Method isEnabled = ReflectionHelper.method(888497959909493563L, key);
      Object enabled;
      try {
        enabled = isEnabled.invoke(this, enabledArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setEnabledArgs = ReflectionHelper.args((Boolean) enabled);
      Method setEnabled = ReflectionHelper.method(1098744704927401247L, key);
      try {
        setEnabled.invoke(component, setEnabledArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char updateChar = (char) updateHigh;
      // A fresh status object from a static no-argument call is written to a static property
      // before the request starts, so the status is reset on each refresh.
      Object statusProperty = ReflectionHelper.field(896877462084466646L, key).get(null);
      Object[] statusArgs = ReflectionHelper.noArgs();
      Method createStatus = ReflectionHelper.method(899226019571129714L, key);
      Object status;
      try {
        status = createStatus.invoke(null, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(updateChar, statusProperty, status, (char) updateMid, updateLow);
      Method update = ReflectionHelper.method(933360803207588027L, key);
      try {
        update.invoke(this, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Locks on the ApplicationContext held in a field, so refresh calls that share a context
      // issue the request and register its callback one at a time.
      synchronized ((ApplicationContext) ReflectionHelper.field(897160232280391467L, key).get(this)) {
        Object client = ReflectionHelper.field(776457359758994578L, key).get(this);
        // The request gets the list chosen above, either one decoded entry or an empty list,
        // framed by the request key's high and mid chars and its low int.
        Object[] requestArgs = ReflectionHelper.args((char) requestHigh, requested, (char) requestMid, requestLow);
        Method request = ReflectionHelper.method(776706124783501146L, key);
        Object future;
        try {
          future = request.invoke(client, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Runs when the future completes, with either a Value or a Throwable. Its key is a fixed
        // constant, so its derived keys do not depend on the outer key.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<Value, Throwable>) (result, error) -> {
          try {
            long callbackKey = 127100090855737L;
            long resetKey = callbackKey ^ 0x6c02bbceb708L;
            int resetHigh = (int) (resetKey >>> 48);
            int resetMid = (int) (resetKey << 16 >>> 48);
            int resetLow = (int) (resetKey << 32 >>> 32);
            long reportKey = callbackKey ^ 0x6ba99ef8943fL;
            long resultKey = callbackKey ^ 0x7dcc7d444351L;
            int resultHigh = (int) (resultKey >>> 48);
            int resultMid = (int) (resultKey << 16 >>> 48);
            int resultLow = (int) (resultKey << 32 >>> 32);
            long clearKey = callbackKey ^ 0x28d056d0f5f4L;
            int clearHigh = (int) (clearKey >>> 48);
            int clearMid = (int) (clearKey << 16 >>> 48);
            int clearLow = (int) (clearKey << 32 >>> 32);
            long errorKey = callbackKey ^ 0x14e4e098a4b0L;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMid = (int) (errorKey << 16 >>> 48);
            int errorLow = (int) (errorKey << 32 >>> 32);
            // The state flag is read when the callback runs. Zero jumps straight to the error
            // update at the end, skipping both the result and the empty-result updates.
            int state = SubscriptionFlags.getState();
            // Labelled blocks give three outcomes. A state of 0 goes straight to the error update.
            // A non-zero state with an error writes an empty result, then the error. A non-zero
            // state with no error writes the result and returns before the error update.
            failure: {
              noResult: {
                if (state == 0) {
                  break failure;
                }
                // With an error, the result property is set to the wrapped null further down, and
                // the error description is then written as well.
                if (error != null) {
                  break noResult;
                }
                // The success path starts by calling a static reset with the reset key parts, then
                // a report call on this, before any result is stored.
                Object[] resetArgs = ReflectionHelper.args((char) resetHigh, (char) resetMid, resetLow);
                Method reset = ReflectionHelper.method(3835081030576082418L, callbackKey);
                try {
                  reset.invoke(null, resetArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reportArgs = ReflectionHelper.args(ReflectionHelper.field(3745302075835752172L, callbackKey).get(null), reportKey);
                Method report = ReflectionHelper.method(3713123095742729558L, callbackKey);
                try {
                  report.invoke(this, reportArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                char resultChar = (char) resultHigh;
                Object resultProperty = ReflectionHelper.field(3714753087211178025L, callbackKey).get(null);
                // The raw Value is wrapped by a static call before it is stored; the empty path
                // below wraps null with the same method.
                Object[] wrapArgs = ReflectionHelper.args(result);
                Method wrap = ReflectionHelper.method(3714350385225079175L, callbackKey);
                Object wrapped;
                try {
                  wrapped = wrap.invoke(null, wrapArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] setResultArgs = ReflectionHelper.args(resultChar, resultProperty, wrapped, (char) resultMid, resultLow);
                Method setResult = ReflectionHelper.method(3678556579435452228L, callbackKey);
                try {
                  setResult.invoke(this, setResultArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // On success the property named by this static field is given null; the error path
                // writes its description to the same property.
                Object[] clearArgs = ReflectionHelper.args((char) clearHigh, ReflectionHelper.field(3711530493269129016L, callbackKey).get(null), (char) clearMid, null, clearLow);
                Method clear = ReflectionHelper.method(3712698107047141724L, callbackKey);
                try {
                  clear.invoke(this, clearArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The done flag is set to true last, after the result and the cleared property are
                // in place.
                Object[] doneArgs = ReflectionHelper.args((char) resultHigh, ReflectionHelper.field(3745493617012543837L, callbackKey).get(null), Boolean.valueOf(true), (char) resultMid, resultLow);
                Method setDone = ReflectionHelper.method(3678556579435452228L, callbackKey);
                try {
                  setDone.invoke(this, doneArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (state == 0) {
                  break noResult;
                }
                // Returning here keeps the error update below from running on success.
                return;
              }
              // Reached only when state is non-zero and an error arrived: the result property gets
              // the wrapped null before the error description is written.
              char emptyChar = (char) resultHigh;
              Object emptyProperty = ReflectionHelper.field(3714753087211178025L, callbackKey).get(null);
              Object[] wrapEmptyArgs = ReflectionHelper.args((Object) null);
              Method wrapEmpty = ReflectionHelper.method(3714350385225079175L, callbackKey);
              Object wrappedEmpty;
              try {
                wrappedEmpty = wrapEmpty.invoke(null, wrapEmptyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] setEmptyArgs = ReflectionHelper.args(emptyChar, emptyProperty, wrappedEmpty, (char) resultMid, resultLow);
              Method setEmpty = ReflectionHelper.method(3678556579435452228L, callbackKey);
              try {
                setEmpty.invoke(this, setEmptyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached when state is 0 or an error arrived. The error, which is null in the state-0
            // case if none arrived, is turned into a description by a static call, and that
            // description is written to the property that success clears.
            char errorChar = (char) resultHigh;
            Object errorProperty = ReflectionHelper.field(3711530493269129016L, callbackKey).get(null);
            Object[] describeArgs = ReflectionHelper.args((char) errorHigh, error, (char) errorMid, errorLow);
            Method describe = ReflectionHelper.method(3712750433312697870L, callbackKey);
            Object description;
            try {
              description = describe.invoke(null, describeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] setErrorArgs = ReflectionHelper.args(errorChar, errorProperty, description, (char) resultMid, resultLow);
            Method setError = ReflectionHelper.method(3678556579435452228L, callbackKey);
            try {
              setError.invoke(this, setErrorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable callbackThrown) {
            // A failure inside the callback is rethrown unchecked on the thread that completes the
            // future; it does not reach the caller of refresh.
            throw sneakyThrow(callbackThrown);
          }
        }, ReflectionHelper.field(776620773335127370L, key).get(this));
        Method whenComplete = ReflectionHelper.method(899379397282986060L, key);
        try {
          whenComplete.invoke(future, callbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  /**
   * Holds the raw strings built by the static initialiser; decodeString reads a slot of it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache with the same 16 slots; a null entry means that slot has not been decoded
   * yet.
   */
  private static final String[] decodedStrings;

  // Decodes the encoded string table
  static {
    // The table has room for 16 strings; a seventeenth chunk would overflow it with
    // ArrayIndexOutOfBoundsException.
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Each chunk is preceded by one char giving its length; this first length is supplied here,
    // and later ones are read from the data at position.
    char chunkLength = '2';
    int position = -1;
    // Two passes run over two data segments. The first uses key 44 and stores chunks under the
    // default case. The second uses key 22 and chunk length 24, and stores under case 0, which
    // publishes the arrays when its segment is used up.
    decode: while (true) {
      int key = 44;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        int mask = key;
        int ready;
        // A chunk of zero or one char is stored as it is, without any XOR step.
        if (length <= 1) {
          ready = 0;
        }
        else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (length <= index) {
              // Interning makes equal decoded chunks share one String instance.
              String value = new String(chars).intern();
              switch (currentPhase) {
                case 0:
                  strings[count++] = value;
                  // Moves past the chunk; if data remains, the char there becomes the next chunk
                  // length and position++ later skips over it.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // Both static arrays are assigned only here, once the second segment is used up,
                  // so decodeString must not run before the class has finished initialising.
                  encodedStrings = strings;
                  decodedStrings = new String[16];
                  break decode;
                default:
                  strings[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue decode;
                  }
                  // The first segment is done, so the loop switches to the second segment with a
                  // new key and a fixed first chunk length.
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              key = 22;
              position++;
              chunk = data.substring(position, position + chunkLength);
              phase = 0;
              break;
            }
            ready = 0;
            continue;
          }
          // Because mask equals the key, which is 44 or 22 and so never zero, each pass of this
          // loop decodes one char and hands control back to the length check.
          int salt = mask;
          char[] target = chars;
          int at = index;
          while (true) {
            char c = target[at];
            int step;
            // The XOR value cycles with the char index modulo 7, so chars 0, 7 and 14 share a step
            // while their neighbours differ.
            switch (index % 7) {
              case 0:
                step = 68;
                break;
              case 1:
                step = 60;
                break;
              case 2:
                step = 11;
                break;
              case 3:
                step = 5;
                break;
              case 4:
                step = 47;
                break;
              case 5:
                step = 111;
                break;
              default:
                step = 2;
                break;
            }
            target[at] = (char) (c ^ (salt ^ step));
            index++;
            if (mask != 0) {
              ready = 1;
              break;
            }
            salt = mask;
            target = chars;
            at = mask;
          }
        }
      }
    }
  }

  // Reports a null passed to a @NotNull constructor parameter
  private static void fail(int n) {
    long key = 90943151366454L;
    int state = SubscriptionFlags.getState();
    String format = decodeString(-1513858500 - -14197, 1513858500 - 15997, (int) key);
    Object[] args = new Object[3];
    // With a state of 0, no label is chosen and args[0] stays null when the message is formatted.
    if (state != 0) {
      switch (n) {
        case 1:
          args[0] = decodeString(-1513858500 - -14199, -1513858500 - -(char) -29547, (int) key);
          break;
        case 2:
          args[0] = decodeString(-1513858500 - -14208, 1513858500 - (char) -25056, (int) key);
          break;
        case 3:
          args[0] = decodeString(-1513858500 - -14209, 1513858500 - 25323, (int) key);
          break;
        case 4:
          args[0] = decodeString(-1513858500 - -14210, 1513858500 - (char) -31582, (int) key);
          break;
        case 5:
          args[0] = decodeString(-1513858500 - -14211, -1513858500 - -9952, (int) key);
          break;
        case 6:
          args[0] = decodeString(-1513858500 - -14204, 1513858500 - 15393, (int) key);
          break;
        case 7:
          args[0] = decodeString(-1513858500 - -14205, 1513858500 - (char) -30382, (int) key);
          break;
        default:
          args[0] = decodeString(-1513858500 - -14198, -1513858500 - -18413, (int) key);
          break;
      }
    }
    args[1] = decodeString(-1513858500 - -14206, 1513858500 - 11687, (int) key);
    args[2] = decodeString(-1513858500 - -14207, -1513858500 - -(char) -28190, (int) key);
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns the decoded string for one table slot and caches it, so each slot is decoded at most
   * once; repeated calls return the same interned String.
   */
  private static String decodeString(int shortA, int shortB, int next) {
    // The slot is the low 16 bits of shortA ^ next, XORed with 0xF082, and it must be below 16 to
    // fit the table. For example, if shortA ^ next ends in 0xF083, the slot is 1.
    int slot = (shortA ^ next ^ 0xfffff082) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char selects an offset from a fixed 256-entry table; 255
      // falls to the default.
      switch (chars[0] & 0xff) {
        case 0: offset = 129; break;
        case 1: offset = 194; break;
        case 2: offset = 251; break;
        case 3: offset = 119; break;
        case 4: offset = 177; break;
        case 5: offset = 165; break;
        case 6: offset = 180; break;
        case 7: offset = 218; break;
        case 8: offset = 58; break;
        case 9: offset = 201; break;
        case 10: offset = 39; break;
        case 11: offset = 13; break;
        case 12: offset = 59; break;
        case 13: offset = 5; break;
        case 14: offset = 240; break;
        case 15: offset = 35; break;
        case 16: offset = 56; break;
        case 17: offset = 224; break;
        case 18: offset = 172; break;
        case 19: offset = 94; break;
        case 20: offset = 146; break;
        case 21: offset = 133; break;
        case 22: offset = 137; break;
        case 23: offset = 17; break;
        case 24: offset = 30; break;
        case 25: offset = 7; break;
        case 26: offset = 149; break;
        case 27: offset = 209; break;
        case 28: offset = 214; break;
        case 29: offset = 115; break;
        case 30: offset = 192; break;
        case 31: offset = 167; break;
        case 32: offset = 77; break;
        case 33: offset = 26; break;
        case 34: offset = 20; break;
        case 35: offset = 144; break;
        case 36: offset = 153; break;
        case 37: offset = 248; break;
        case 38: offset = 171; break;
        case 39: offset = 184; break;
        case 40: offset = 3; break;
        case 41: offset = 10; break;
        case 42: offset = 181; break;
        case 43: offset = 246; break;
        case 44: offset = 175; break;
        case 45: offset = 170; break;
        case 46: offset = 182; break;
        case 47: offset = 183; break;
        case 48: offset = 217; break;
        case 49: offset = 126; break;
        case 50: offset = 104; break;
        case 51: offset = 198; break;
        case 52: offset = 83; break;
        case 53: offset = 36; break;
        case 54: offset = 31; break;
        case 55: offset = 130; break;
        case 56: offset = 103; break;
        case 57: offset = 168; break;
        case 58: offset = 235; break;
        case 59: offset = 48; break;
        case 60: offset = 249; break;
        case 61: offset = 54; break;
        case 62: offset = 245; break;
        case 63: offset = 200; break;
        case 64: offset = 186; break;
        case 65: offset = 38; break;
        case 66: offset = 225; break;
        case 67: offset = 22; break;
        case 68: offset = 207; break;
        case 69: offset = 45; break;
        case 70: offset = 93; break;
        case 71: offset = 210; break;
        case 72: offset = 89; break;
        case 73: offset = 99; break;
        case 74: offset = 79; break;
        case 75: offset = 159; break;
        case 76: offset = 208; break;
        case 77: offset = 166; break;
        case 78: offset = 231; break;
        case 79: offset = 71; break;
        case 80: offset = 42; break;
        case 81: offset = 12; break;
        case 82: offset = 216; break;
        case 83: offset = 169; break;
        case 84: offset = 81; break;
        case 85: offset = 163; break;
        case 86: offset = 253; break;
        case 87: offset = 189; break;
        case 88: offset = 27; break;
        case 89: offset = 255; break;
        case 90: offset = 161; break;
        case 91: offset = 202; break;
        case 92: offset = 199; break;
        case 93: offset = 236; break;
        case 94: offset = 72; break;
        case 95: offset = 84; break;
        case 96: offset = 148; break;
        case 97: offset = 18; break;
        case 98: offset = 188; break;
        case 99: offset = 76; break;
        case 100: offset = 111; break;
        case 101: offset = 237; break;
        case 102: offset = 62; break;
        case 103: offset = 143; break;
        case 104: offset = 132; break;
        case 105: offset = 118; break;
        case 106: offset = 16; break;
        case 107: offset = 50; break;
        case 108: offset = 205; break;
        case 109: offset = 250; break;
        case 110: offset = 150; break;
        case 111: offset = 135; break;
        case 112: offset = 80; break;
        case 113: offset = 140; break;
        case 114: offset = 68; break;
        case 115: offset = 247; break;
        case 116: offset = 47; break;
        case 117: offset = 196; break;
        case 118: offset = 141; break;
        case 119: offset = 21; break;
        case 120: offset = 91; break;
        case 121: offset = 32; break;
        case 122: offset = 125; break;
        case 123: offset = 138; break;
        case 124: offset = 254; break;
        case 125: offset = 241; break;
        case 126: offset = 46; break;
        case 127: offset = 228; break;
        case 128: offset = 9; break;
        case 129: offset = 100; break;
        case 130: offset = 147; break;
        case 131: offset = 75; break;
        case 132: offset = 110; break;
        case 133: offset = 41; break;
        case 134: offset = 212; break;
        case 135: offset = 1; break;
        case 136: offset = 92; break;
        case 137: offset = 73; break;
        case 138: offset = 151; break;
        case 139: offset = 220; break;
        case 140: offset = 190; break;
        case 141: offset = 223; break;
        case 142: offset = 211; break;
        case 143: offset = 230; break;
        case 144: offset = 43; break;
        case 145: offset = 85; break;
        case 146: offset = 232; break;
        case 147: offset = 156; break;
        case 148: offset = 243; break;
        case 149: offset = 139; break;
        case 150: offset = 23; break;
        case 151: offset = 51; break;
        case 152: offset = 128; break;
        case 153: offset = 0; break;
        case 154: offset = 158; break;
        case 155: offset = 44; break;
        case 156: offset = 105; break;
        case 157: offset = 252; break;
        case 158: offset = 160; break;
        case 159: offset = 78; break;
        case 160: offset = 95; break;
        case 161: offset = 213; break;
        case 162: offset = 102; break;
        case 163: offset = 116; break;
        case 164: offset = 67; break;
        case 165: offset = 28; break;
        case 166: offset = 82; break;
        case 167: offset = 242; break;
        case 168: offset = 121; break;
        case 169: offset = 221; break;
        case 170: offset = 193; break;
        case 171: offset = 87; break;
        case 172: offset = 187; break;
        case 173: offset = 113; break;
        case 174: offset = 124; break;
        case 175: offset = 162; break;
        case 176: offset = 55; break;
        case 177: offset = 164; break;
        case 178: offset = 52; break;
        case 179: offset = 53; break;
        case 180: offset = 74; break;
        case 181: offset = 34; break;
        case 182: offset = 131; break;
        case 183: offset = 142; break;
        case 184: offset = 122; break;
        case 185: offset = 123; break;
        case 186: offset = 239; break;
        case 187: offset = 233; break;
        case 188: offset = 97; break;
        case 189: offset = 8; break;
        case 190: offset = 11; break;
        case 191: offset = 227; break;
        case 192: offset = 69; break;
        case 193: offset = 206; break;
        case 194: offset = 90; break;
        case 195: offset = 70; break;
        case 196: offset = 2; break;
        case 197: offset = 101; break;
        case 198: offset = 117; break;
        case 199: offset = 215; break;
        case 200: offset = 4; break;
        case 201: offset = 107; break;
        case 202: offset = 64; break;
        case 203: offset = 127; break;
        case 204: offset = 136; break;
        case 205: offset = 108; break;
        case 206: offset = 86; break;
        case 207: offset = 178; break;
        case 208: offset = 15; break;
        case 209: offset = 49; break;
        case 210: offset = 197; break;
        case 211: offset = 24; break;
        case 212: offset = 63; break;
        case 213: offset = 226; break;
        case 214: offset = 134; break;
        case 215: offset = 66; break;
        case 216: offset = 157; break;
        case 217: offset = 219; break;
        case 218: offset = 19; break;
        case 219: offset = 106; break;
        case 220: offset = 25; break;
        case 221: offset = 112; break;
        case 222: offset = 88; break;
        case 223: offset = 234; break;
        case 224: offset = 61; break;
        case 225: offset = 98; break;
        case 226: offset = 244; break;
        case 227: offset = 185; break;
        case 228: offset = 204; break;
        case 229: offset = 57; break;
        case 230: offset = 65; break;
        case 231: offset = 238; break;
        case 232: offset = 191; break;
        case 233: offset = 152; break;
        case 234: offset = 40; break;
        case 235: offset = 154; break;
        case 236: offset = 33; break;
        case 237: offset = 109; break;
        case 238: offset = 155; break;
        case 239: offset = 203; break;
        case 240: offset = 120; break;
        case 241: offset = 6; break;
        case 242: offset = 222; break;
        case 243: offset = 195; break;
        case 244: offset = 229; break;
        case 245: offset = 96; break;
        case 246: offset = 14; break;
        case 247: offset = 179; break;
        case 248: offset = 29; break;
        case 249: offset = 145; break;
        case 250: offset = 114; break;
        case 251: offset = 174; break;
        case 252: offset = 173; break;
        case 253: offset = 37; break;
        case 254: offset = 176; break;
        default: offset = 60; break;
      }
      // The seed's low byte and high byte each become a starting key after subtracting the offset.
      // Adding 256 keeps them in 0 to 255; for example, a low byte of 16 with offset 129 gives
      // -113, then 143.
      int seed = shortB ^ next;
      int low = (seed & 0xff) - offset;
      if (low < 0) {
        low += 256;
      }
      int high = ((seed & 0xffff) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      // Even positions use the low key and odd positions the high key. After each char, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char; for example 0x01 rotates
      // to 0x20. Each char therefore affects every later char of the same parity.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
