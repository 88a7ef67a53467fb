/*
 * Builds a panel controller that fills slots with external link items and feeds a view result back
 * into its own state, reaching almost every member it uses through ReflectionAccess lookups by
 * numeric id. The constructor creates a RemoteProxyClient, stores it in a field found by id, and
 * then invokes a looked-up method on itself. addExternalLinks asks that proxy for product info and
 * turns it into URLs through a chain of looked-up calls. It then writes two download links, some
 * visibility values and a link built from getRemoteDevDocsUrl, all through one shared slot setter.
 * attachListeners picks a list of action buttons, pushes a state flag and a model value, and then,
 * while holding a lock on the session, subscribes a callback that writes result data or an error
 * into slots; literal text comes from decodeString, and every reflective call unwraps
 * InvocationTargetException before sneakyThrow rethrows the failure unchecked.
 */
package com.intellij.ide.clientsession.actions;

import com.intellij.account.handlers.CompletionHandler;
import com.intellij.icons.AllIcons;
import com.intellij.ide.clientsession.ClientContext;
import com.intellij.ide.clientsession.ClientInstance;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.codewithme.ClientSession;
import com.intellij.ide.clientsession.codewithme.ProductInfo;
import com.intellij.ide.codewithme.RemoteProxyClient;
import com.intellij.ide.feedback.ClientChannel;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Subclass of AbstractTipsController that also implements Bridge. Each key it passes on is the
 * caller's key XORed with a fixed constant, so the same input key always yields the same derived
 * keys.
 */
public final class ExternalLinksPanel extends AbstractTipsController implements Bridge {

  private final @NotNull Executor executor;
  private @NotNull RemoteProxyClient linksModel;
  /**
   * Filled by the static initialiser with the output of its XOR pass, one entry per slot.
   * decodeString treats these entries as input and applies a second pass before any of them are
   * used.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazy cache with the same 13 slots. An entry stays null until decodeString first decodes that
   * slot, and from then on the interned result is returned.
   */
  private static final String[] DECODED_STRINGS;

  // Decrypts the string table that decodeString reads from.
  static {
    // Thirteen entries matches the length of DECODED_STRINGS, so a slot index computed in
    // decodeString addresses both arrays alike.
    String[] decoded = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Each segment's length is stored as the char just before that segment. The first length is
    // given here; after a segment is read, the char at the new position supplies the next length,
    // and the pre-increment at the loop top steps past it.
    char segmentLength = '\u0019';
    // XOR key for the first blob, combined with a per-index salt. Index 0 uses 111 ^ 36 = 75, and
    // index 7 uses 75 again because the salt repeats every seven chars.
    int key = 111;
    boolean lastBlob = false;
    int position = -1;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int i = 0;
      do {
        // The salt cycles on the index within the current segment and restarts at zero for each
        // segment, because i is reset before the inner loop.
        int salt = switch (i % 7) {
          case 0 -> 36;
          case 1 -> 14;
          case 2 -> 52;
          case 3 -> 17;
          case 4 -> 116;
          case 5 -> 117;
          default -> 114;
        };
        chars[i] = (char) (chars[i] ^ (key ^ salt));
        i++;
      }
      while (i < chars.length);
      // Interning makes each table entry share the canonical String instance.
      decoded[count++] = new String(chars).intern();
      position += segmentLength;
      // While the current blob still has chars, the next length is read from it. Otherwise the
      // loop switches once to the second blob, which has its own key (61, so index 0 uses 61 ^ 36
      // = 25) and its own starting length, and it stops once that blob is used up.
      if (position < blobLength) {
        segmentLength = blob.charAt(position);
      }
      else if (!lastBlob) {
        blob = "";
        blobLength = "".length();
        segmentLength = '\u0018';
        key = 61;
        // Resetting position to -1 lets the pre-increment at the loop top start the second blob at
        // index 0.
        position = -1;
        lastBlob = true;
      }
      else {
        break;
      }
    }
    ENCODED_STRINGS = decoded;
    DECODED_STRINGS = new String[13];
  }

  /**
   * The raw key is passed unchanged as the second argument to every ReflectionAccess lookup here,
   * while XORed copies of it go to the superclass, the proxy and the argument builder.
   */
  public ExternalLinksPanel(@NotNull ClientContext context,
                            @NotNull ClientInstance instance,
                            @NotNull ClientSession session,
                            @NotNull ClientChannel channel,
                            @NotNull long key,
                            @NotNull Executor executor,
                            @NotNull ActionContext actionContext) {
    // Java requires this call first, so the proxy below is created only after the base controller
    // has received its context, session, channel and action context.
    super(context, instance, session, channel, key ^ 0x1da0e9afda52L, actionContext);
    this.executor = executor;
    try {
      // The proxy is built from the same channel, session and instance given to the superclass,
      // with its own derived key.
      RemoteProxyClient proxyClient = new RemoteProxyClient(channel, session, key ^ 0x3747c09fb70dL, instance);
      // The proxy goes into a field located by id rather than through a plain assignment, and it
      // is stored before the reflective call below runs on this object.
      ReflectionAccess.findField(-7027049545962228218L, key).set(this, proxyClient);
      Object[] initArgs = ReflectionAccess.args(key ^ 0x7119e79b1ba7L);
      Method initMethod = ReflectionAccess.findMethod(-7026901304283067539L, key);
      try {
        // Invoked on this object with arguments prepared from a third derived key. Any exception
        // that method throws arrives wrapped as the target of an InvocationTargetException.
        initMethod.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping rethrows the called method's own exception, so callers see the real failure
        // rather than the reflection wrapper. Every invoke in this class uses the same pattern.
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // Checked exceptions from reflection or from the unwrapped target leave the constructor
      // unchecked, so construction fails with the original throwable.
      throw sneakyThrow(t);
    }
  }

  // Members are resolved through ReflectionAccess from numeric ids.
  private void addExternalLinks(long key) {
    try {
      // linkKey is the third argument of every slot-setter call below. itemKey is passed to each
      // ExternalLink built here.
      long linkKey = key ^ 0x7ce4ae83cd88L;
      long packed = key ^ 0x7193556b11fdL;
      // The packed value splits into three parts: the top 32 bits, the byte at bits 24 to 31, and
      // the low 24 bits. For packed 0x00001234AB56CDEF this gives 0x1234, 0xAB (which becomes -85
      // once cast to byte) and 0x56CDEF.
      int packedHigh = (int) (packed >>> 32);
      int packedMiddle = (int) (packed << 32 >>> 56);
      int packedLow = (int) (packed << 40 >>> 40);
      // messageKey goes into each of the three title lookups, which differ only in the decoded
      // string they receive.
      long messageKey = key ^ 0x1af77e02922bL;
      long itemKey = key ^ 0x283fe75b83e5L;
      long registryKey = key ^ 0x6d7e208567efL;

      // A slot taken from a static field is set to false before any link is added.
      Object[] resetArgs = ReflectionAccess.args(ReflectionAccess.findField(-8800334397101891688L, key).get(null),
                                                 Boolean.valueOf(false), linkKey);
      Method resetMethod = ReflectionAccess.findMethod(-8933040959940622269L, key);
      try {
        resetMethod.invoke(this, resetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Read once here and used only for the visibility decision further down.
      ClientContext[] contexts = ActiveSessionRegistry.getActiveContexts();

      Object proxyClient = ReflectionAccess.findField(-8915028368275839564L, key).get(this);
      // Product info is requested from the proxy with the three unpacked parts. It then passes
      // through a static wrapping call, a call given ProductInfo::getClientDownloadUrl, and a
      // final call whose only argument is an empty string.
      Object[] infoArgs = ReflectionAccess.args(packedHigh, (byte) packedMiddle, packedLow);
      Method infoMethod = ReflectionAccess.findMethod(-8804487252796821253L, key);
      Object info;
      try {
        info = infoMethod.invoke(proxyClient, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionAccess.args(info);
      Method wrapMethod = ReflectionAccess.findMethod(-8907568743862629362L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionAccess.args((Function<ProductInfo, String>) ProductInfo::getClientDownloadUrl);
      Method mapMethod = ReflectionAccess.findMethod(-8907655133835156484L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionAccess.args("");
      Method orElseMethod = ReflectionAccess.findMethod(-8852890055906304106L, key);
      Object urlValue;
      try {
        urlValue = orElseMethod.invoke(mapped, orElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both download links below reuse this one URL, so it is computed once for them. The link
      // added at the end repeats the whole chain with a different mapper.
      String clientDownloadUrl = (String) urlValue;

      Object firstSlot = ReflectionAccess.findField(-8800404295807454609L, key).get(null);
      // The title comes from a static call that takes messageKey, a decoded string and an empty
      // varargs array.
      Object[] firstMessageArgs = ReflectionAccess.args(messageKey, decodeString(-225047190 - 1535, -225047190 - 2411, (int) key),
                                                        new Object[0]);
      Method firstMessageMethod = ReflectionAccess.findMethod(-8695470147127157362L, key);
      String firstTitle;
      try {
        firstTitle = (String) firstMessageMethod.invoke(null, firstMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each link pairs a title with the External_link_arrow icon and is written into the slot
      // read from a static field just before.
      Object[] firstLinkArgs = ReflectionAccess.args(firstSlot,
                                                     new ExternalLink(firstTitle, AllIcons.Ide.External_link_arrow, clientDownloadUrl, itemKey),
                                                     linkKey);
      Method firstLinkMethod = ReflectionAccess.findMethod(-8933040959940622269L, key);
      try {
        firstLinkMethod.invoke(this, firstLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The second link has its own slot and title but the same URL and icon as the first.
      Object secondSlot = ReflectionAccess.findField(-8800751226986960269L, key).get(null);
      Object[] secondMessageArgs = ReflectionAccess.args(messageKey, decodeString(-225047190 - 1536, -225047190 - -13733, (int) key),
                                                         new Object[0]);
      Method secondMessageMethod = ReflectionAccess.findMethod(-8695470147127157362L, key);
      String secondTitle;
      try {
        secondTitle = (String) secondMessageMethod.invoke(null, secondMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondLinkArgs = ReflectionAccess.args(secondSlot,
                                                      new ExternalLink(secondTitle, AllIcons.Ide.External_link_arrow, clientDownloadUrl, itemKey),
                                                      linkKey);
      Method secondLinkMethod = ReflectionAccess.findMethod(-8933040959940622269L, key);
      try {
        secondLinkMethod.invoke(this, secondLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // This slot is set to false here and may be set to true further down, so it ends up false
      // unless the check below passes.
      Object[] hideArgs = ReflectionAccess.args(ReflectionAccess.findField(-8800809008011536865L, key).get(null),
                                                Boolean.valueOf(false), linkKey);
      Method hideMethod = ReflectionAccess.findMethod(-8933040959940622269L, key);
      try {
        hideMethod.invoke(this, hideArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // This slot is emptied with null, and it is the same slot that later receives the third
      // link. It therefore holds a link only if the method reaches its end.
      Object[] clearArgs = ReflectionAccess.args(ReflectionAccess.findField(-8800618490113964726L, key).get(null),
                                                 null, linkKey);
      Method clearMethod = ReflectionAccess.findMethod(-8933040959940622269L, key);
      try {
        clearMethod.invoke(this, clearArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Shown unless a non-negative key comes with active contexts; otherwise decided by the registry flag.
      if (key < 0L || contexts == null) {
        Object enabled = contexts;
        // Only when the key is non-negative, which inside this branch means contexts was null,
        // does the registry lookup keyed by registryKey replace the value that gets tested.
        if (key >= 0L) {
          Object[] registryArgs = ReflectionAccess.args(registryKey);
          Method registryMethod = ReflectionAccess.findMethod(-8899580930161528243L, key);
          try {
            enabled = registryMethod.invoke(null, registryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A false result returns early, which skips both the show call and the third link.
        if (!(Boolean) enabled) {
          return;
        }
        Object[] showArgs = ReflectionAccess.args(ReflectionAccess.findField(-8800809008011536865L, key).get(null),
                                                  Boolean.valueOf(true), linkKey);
        Method showMethod = ReflectionAccess.findMethod(-8933040959940622269L, key);
        try {
          showMethod.invoke(this, showArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The third link goes into the slot cleared above, with a title made from a third decoded
      // string.
      Object thirdSlot = ReflectionAccess.findField(-8800618490113964726L, key).get(null);
      Object[] thirdMessageArgs = ReflectionAccess.args(messageKey, decodeString(-225047190 - 1537, -225047190 - -2217, (int) key),
                                                        new Object[0]);
      Method thirdMessageMethod = ReflectionAccess.findMethod(-8695470147127157362L, key);
      String thirdTitle;
      try {
        thirdTitle = (String) thirdMessageMethod.invoke(null, thirdMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The proxy field is read again and the info, wrap, map and final calls repeat, this time
      // mapping with ProductInfo::getRemoteDevDocsUrl.
      Object docsProxyClient = ReflectionAccess.findField(-8915028368275839564L, key).get(this);
      Object[] docsInfoArgs = ReflectionAccess.args(packedHigh, (byte) packedMiddle, packedLow);
      Method docsInfoMethod = ReflectionAccess.findMethod(-8804487252796821253L, key);
      Object docsInfo;
      try {
        docsInfo = docsInfoMethod.invoke(docsProxyClient, docsInfoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] docsWrapArgs = ReflectionAccess.args(docsInfo);
      Method docsWrapMethod = ReflectionAccess.findMethod(-8907568743862629362L, key);
      Object docsWrapped;
      try {
        docsWrapped = docsWrapMethod.invoke(null, docsWrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] docsMapArgs = ReflectionAccess.args((Function<ProductInfo, String>) ProductInfo::getRemoteDevDocsUrl);
      Method docsMapMethod = ReflectionAccess.findMethod(-8907655133835156484L, key);
      Object docsMapped;
      try {
        docsMapped = docsMapMethod.invoke(docsWrapped, docsMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] docsOrElseArgs = ReflectionAccess.args("");
      Method docsOrElseMethod = ReflectionAccess.findMethod(-8852890055906304106L, key);
      Object docsUrl;
      try {
        docsUrl = docsOrElseMethod.invoke(docsMapped, docsOrElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Written last, after any visibility change, through the same slot setter and linkKey.
      Object[] thirdLinkArgs = ReflectionAccess.args(thirdSlot, new ExternalLink(thirdTitle, icon, (String) docsUrl, itemKey), linkKey);
      Method thirdLinkMethod = ReflectionAccess.findMethod(-8933040959940622269L, key);
      try {
        thirdLinkMethod.invoke(this, thirdLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // As in the constructor, a failure at any step aborts the remaining slot updates and
      // propagates unchecked.
      throw sneakyThrow(t);
    }
  }

  /**
   * Chooses the action buttons, pushes a state flag and a model value, and then subscribes a
   * callback while holding the session lock. The keys here come from a fixed constant, not from a
   * parameter.
   */
  @Override
  public void attachListeners() {
    try {
      // Every derived key in this method is an XOR of this constant, so the keys are the same on
      // every call.
      long key = 119732036371905L;
      long flagKey = key ^ 0x42a1464a4cL;
      long packed = key ^ 0x64247cbbb370L;
      int packedHigh = (int) (packed >>> 32);
      int packedMiddle = (int) (packed << 32 >>> 56);
      int packedLow = (int) (packed << 40 >>> 40);
      long modelKey = key ^ 0x5c34ea954e7eL;
      long viewKey = key ^ 0x157302a84e0dL;

      List actionButtons;
      // The same instance method answers both flag questions, taking flagKey and a different
      // static field each time.
      Object[] buttonsFlagArgs = ReflectionAccess.args(flagKey, ReflectionAccess.findField(443831808673553518L, key).get(null));
      Method buttonsFlagMethod = ReflectionAccess.findMethod(544927162697375826L, key);
      Object buttonsFlag;
      try {
        buttonsFlag = buttonsFlagMethod.invoke(this, buttonsFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // True selects a list from a static call given a decoded string, and false selects one from
      // a no-argument static call. Either way actionButtons is assigned before the view uses it.
      if ((Boolean) buttonsFlag) {
        Object[] buttonsArgs = ReflectionAccess.args(decodeString(-1233106560 - -15134, -1233106560 - -30699, (int) key));
        Method buttonsMethod = ReflectionAccess.findMethod(541576272416968704L, key);
        try {
          actionButtons = (List) buttonsMethod.invoke(null, buttonsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] emptyArgs = ReflectionAccess.noArgs();
        Method emptyMethod = ReflectionAccess.findMethod(315884824456570738L, key);
        try {
          actionButtons = (List) emptyMethod.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] stateFlagArgs = ReflectionAccess.args(flagKey, ReflectionAccess.findField(444481998161745385L, key).get(null));
      Method stateFlagMethod = ReflectionAccess.findMethod(544927162697375826L, key);
      Object stateFlag;
      try {
        stateFlag = stateFlagMethod.invoke(this, stateFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second flag is placed in the argument list between the unpacked high part and the
      // byte-sized middle part.
      Object[] stateArgs = ReflectionAccess.args(packedHigh, (Boolean) stateFlag, (byte) packedMiddle, packedLow);
      Method stateMethod = ReflectionAccess.findMethod(547888810740330377L, key);
      try {
        stateMethod.invoke(null, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The model slot receives a value from a no-argument static call, written through an
      // instance setter together with modelKey.
      Object modelSlot = ReflectionAccess.findField(553488203780014994L, key).get(null);
      Object[] modelValueArgs = ReflectionAccess.noArgs();
      Method modelValueMethod = ReflectionAccess.findMethod(555802671278252898L, key);
      Object modelValue;
      try {
        modelValue = modelValueMethod.invoke(null, modelValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modelArgs = ReflectionAccess.args(modelSlot, modelValue, modelKey);
      Method modelMethod = ReflectionAccess.findMethod(572333476748921781L, key);
      try {
        modelMethod.invoke(this, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The monitor is the ClientSession object held in a field. Only other code that locks that
      // same object is held off while the view is built and subscribed.
      synchronized ((ClientSession) ReflectionAccess.findField(554316856932296258L, key).get(this)) {
        Object viewModel = ReflectionAccess.findField(444649522838400599L, key).get(this);
        // The view is built from the view model with viewKey and the chosen buttons, which is why
        // the button choice has to come first.
        Object[] viewArgs = ReflectionAccess.args(viewKey, actionButtons);
        Method viewMethod = ReflectionAccess.findMethod(444089280353434441L, key);
        Object view;
        try {
          view = viewMethod.invoke(viewModel, viewArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives a CompletionHandler result and a Throwable. It derives its keys
        // from its own constant rather than from key.
        Object[] subscribeArgs = ReflectionAccess.args((BiConsumer<CompletionHandler, Throwable>) (result, error) -> {
          try {
            long callbackKey = 12786336824062L;
            long resultPacked = callbackKey ^ 0x1eccd15e41e2L;
            int resultHigh = (int) (resultPacked >>> 32);
            int resultMiddle = (int) (resultPacked << 32 >>> 56);
            int resultLow = (int) (resultPacked << 40 >>> 40);
            long updateKey = callbackKey ^ 0x3b70aefa3141L;
            long closePacked = callbackKey ^ 0x7dc5868a06e5L;
            int closeHigh = (int) (closePacked >>> 32);
            int closeMiddle = (int) (closePacked << 32 >>> 56);
            int closeLow = (int) (closePacked << 40 >>> 40);
            long errorKey = callbackKey ^ 0xe79c90e2350L;
            // Active contexts are read again each time the callback runs, not taken from the
            // moment it was registered.
            ClientContext[] activeContexts = ActiveSessionRegistry.getActiveContexts();
            // Result data is written only while no active contexts exist. With active contexts,
            // the callback goes straight to the error update at the end.
            if (activeContexts == null) {
              // A null error marks success. A method is called with the unpacked parts and a
              // static field, the result is turned into data by a static call and stored in the
              // data slot, and then a close call with a null value follows.
              if (error == null) {
                Object[] receivedArgs = ReflectionAccess.args(resultHigh, (byte) resultMiddle,
                                                              ReflectionAccess.findField(8684489691156090732L, callbackKey).get(null),
                                                              resultLow);
                Method receivedMethod = ReflectionAccess.findMethod(8685125553965503681L, callbackKey);
                try {
                  receivedMethod.invoke(this, receivedArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object dataSlot = ReflectionAccess.findField(8687731559865924781L, callbackKey).get(null);
                Object[] dataArgs = ReflectionAccess.args(result);
                Method dataMethod = ReflectionAccess.findMethod(8686979612071451957L, callbackKey);
                Object data;
                try {
                  data = dataMethod.invoke(null, dataArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] updateArgs = ReflectionAccess.args(dataSlot, data, updateKey);
                Method updateMethod = ReflectionAccess.findMethod(8704949038081930378L, callbackKey);
                try {
                  updateMethod.invoke(this, updateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] closeArgs = ReflectionAccess.args(ReflectionAccess.findField(8685332107958297174L, callbackKey).get(null),
                                                           null, closeHigh, (byte) closeMiddle, closeLow);
                Method closeMethod = ReflectionAccess.findMethod(8684142120472638896L, callbackKey);
                try {
                  closeMethod.invoke(this, closeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // activeContexts is unchanged inside this branch, so it is still null here, and a
                // successful result always returns without reaching the error update.
                if (activeContexts == null) {
                  return;
                }
              }
              // Reached only with a non-null error and no active contexts. The data slot is reset
              // to whatever the static conversion returns for null.
              Object dataSlot = ReflectionAccess.findField(8687731559865924781L, callbackKey).get(null);
              Object[] emptyDataArgs = ReflectionAccess.args((Object) null);
              Method emptyDataMethod = ReflectionAccess.findMethod(8686979612071451957L, callbackKey);
              Object emptyData;
              try {
                emptyData = emptyDataMethod.invoke(null, emptyDataArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] clearArgs = ReflectionAccess.args(dataSlot, emptyData, updateKey);
              Method clearMethod = ReflectionAccess.findMethod(8704949038081930378L, callbackKey);
              try {
                clearMethod.invoke(this, clearArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Runs for a non-null error, and also for any result while active contexts exist, in
            // which case error may be null. The static call turns error and errorKey into the
            // value stored in the error slot.
            Object errorSlot = ReflectionAccess.findField(8685332107958297174L, callbackKey).get(null);
            Object[] errorArgs = ReflectionAccess.args(error, errorKey);
            Method errorMethod = ReflectionAccess.findMethod(8684127819543254359L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorUpdateArgs = ReflectionAccess.args(errorSlot, errorValue, updateKey);
            Method errorUpdateMethod = ReflectionAccess.findMethod(8704949038081930378L, callbackKey);
            try {
              errorUpdateMethod.invoke(this, errorUpdateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            // Failures inside the callback propagate unchecked to whatever invokes it instead of
            // being swallowed.
            throw sneakyThrow(t);
          }
        }, ReflectionAccess.findField(444287187431061273L, key).get(this));
        Method subscribeMethod = ReflectionAccess.findMethod(556516672349427811L, key);
        try {
          subscribeMethod.invoke(view, subscribeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes and caches the string whose slot is picked by the first and last arguments.
  private static String decodeString(int slotKey, int charKey, int mask) {
    // The slot index depends on the first argument and on the mask, which is the caller's key
    // truncated to int. Only the low 16 bits are kept, so the result has to fall within the 13
    // table entries.
    int slot = (slotKey ^ mask ^ 0xffff815c) & 0xffff;
    // A slot is decoded on its first request and served from the cache after that.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      // The seed is chosen by the low byte of the first char while it is still encoded, so the
      // seed is fixed before that char itself is decoded.
      int seed = switch (chars[0] & 0xff) {
        case 0 -> 130;
        case 1 -> 216;
        case 2 -> 246;
        case 3 -> 88;
        case 4 -> 99;
        case 5 -> 174;
        case 6 -> 185;
        case 7 -> 60;
        case 8 -> 50;
        case 9 -> 108;
        case 10 -> 206;
        case 11 -> 4;
        case 12 -> 26;
        case 13 -> 80;
        case 14 -> 64;
        case 15 -> 16;
        case 16 -> 54;
        case 17 -> 126;
        case 18 -> 162;
        case 19 -> 196;
        case 20 -> 242;
        case 21 -> 27;
        case 22 -> 142;
        case 23 -> 118;
        case 24 -> 166;
        case 25 -> 226;
        case 26 -> 154;
        case 27 -> 123;
        case 28 -> 244;
        case 29 -> 66;
        case 30 -> 131;
        case 31 -> 152;
        case 32 -> 98;
        case 33 -> 253;
        case 34 -> 187;
        case 35 -> 243;
        case 36 -> 143;
        case 37 -> 51;
        case 38 -> 201;
        case 39 -> 33;
        case 40 -> 240;
        case 41 -> 194;
        case 42 -> 182;
        case 43 -> 23;
        case 44 -> 55;
        case 45 -> 172;
        case 46 -> 168;
        case 47 -> 46;
        case 48 -> 186;
        case 49 -> 148;
        case 50 -> 109;
        case 51 -> 10;
        case 52 -> 31;
        case 53 -> 239;
        case 54 -> 209;
        case 55 -> 32;
        case 56 -> 178;
        case 57 -> 48;
        case 58 -> 79;
        case 59 -> 199;
        case 60 -> 73;
        case 61 -> 36;
        case 62 -> 170;
        case 63 -> 214;
        case 64 -> 136;
        case 65 -> 44;
        case 66 -> 229;
        case 67 -> 189;
        case 68 -> 115;
        case 69 -> 200;
        case 70 -> 245;
        case 71 -> 222;
        case 72 -> 24;
        case 73 -> 41;
        case 74 -> 133;
        case 75 -> 183;
        case 76 -> 21;
        case 77 -> 165;
        case 78 -> 255;
        case 79 -> 69;
        case 80 -> 155;
        case 81 -> 86;
        case 82 -> 241;
        case 83 -> 81;
        case 84 -> 61;
        case 85 -> 150;
        case 86 -> 190;
        case 87 -> 94;
        case 88 -> 171;
        case 89 -> 217;
        case 90 -> 164;
        case 91 -> 25;
        case 92 -> 128;
        case 93 -> 141;
        case 94 -> 63;
        case 95 -> 15;
        case 96 -> 158;
        case 97 -> 121;
        case 98 -> 35;
        case 99 -> 219;
        case 100 -> 37;
        case 101 -> 132;
        case 102 -> 100;
        case 103 -> 204;
        case 104 -> 195;
        case 105 -> 19;
        case 106 -> 134;
        case 107 -> 203;
        case 108 -> 0;
        case 109 -> 22;
        case 110 -> 83;
        case 111 -> 9;
        case 112 -> 157;
        case 113 -> 90;
        case 114 -> 96;
        case 115 -> 139;
        case 116 -> 97;
        case 117 -> 161;
        case 118 -> 57;
        case 119 -> 107;
        case 120 -> 53;
        case 121 -> 248;
        case 122 -> 202;
        case 123 -> 45;
        case 124 -> 177;
        case 125 -> 237;
        case 126 -> 197;
        case 127 -> 38;
        case 128 -> 232;
        case 129 -> 159;
        case 130 -> 47;
        case 131 -> 129;
        case 132 -> 228;
        case 133 -> 84;
        case 134 -> 138;
        case 135 -> 39;
        case 136 -> 112;
        case 137 -> 156;
        case 138 -> 14;
        case 139 -> 106;
        case 140 -> 59;
        case 141 -> 7;
        case 142 -> 230;
        case 143 -> 193;
        case 144 -> 13;
        case 145 -> 160;
        case 146 -> 205;
        case 147 -> 147;
        case 148 -> 208;
        case 149 -> 173;
        case 150 -> 144;
        case 151 -> 8;
        case 152 -> 12;
        case 153 -> 91;
        case 154 -> 65;
        case 155 -> 153;
        case 156 -> 82;
        case 157 -> 101;
        case 158 -> 223;
        case 159 -> 146;
        case 160 -> 102;
        case 161 -> 52;
        case 162 -> 3;
        case 163 -> 77;
        case 164 -> 224;
        case 165 -> 1;
        case 166 -> 28;
        case 167 -> 103;
        case 168 -> 89;
        case 169 -> 119;
        case 170 -> 29;
        case 171 -> 137;
        case 172 -> 67;
        case 173 -> 211;
        case 174 -> 234;
        case 175 -> 212;
        case 176 -> 125;
        case 177 -> 210;
        case 178 -> 68;
        case 179 -> 42;
        case 180 -> 93;
        case 181 -> 6;
        case 182 -> 111;
        case 183 -> 105;
        case 184 -> 113;
        case 185 -> 225;
        case 186 -> 179;
        case 187 -> 181;
        case 188 -> 251;
        case 189 -> 70;
        case 190 -> 43;
        case 191 -> 114;
        case 192 -> 249;
        case 193 -> 71;
        case 194 -> 78;
        case 195 -> 176;
        case 196 -> 30;
        case 197 -> 191;
        case 198 -> 188;
        case 199 -> 231;
        case 200 -> 56;
        case 201 -> 175;
        case 202 -> 218;
        case 203 -> 18;
        case 204 -> 192;
        case 205 -> 151;
        case 206 -> 87;
        case 207 -> 207;
        case 208 -> 92;
        case 209 -> 238;
        case 210 -> 120;
        case 211 -> 5;
        case 212 -> 58;
        case 213 -> 95;
        case 214 -> 85;
        case 215 -> 122;
        case 216 -> 184;
        case 217 -> 220;
        case 218 -> 254;
        case 219 -> 213;
        case 220 -> 163;
        case 221 -> 247;
        case 222 -> 40;
        case 223 -> 236;
        case 224 -> 110;
        case 225 -> 72;
        case 226 -> 17;
        case 227 -> 11;
        case 228 -> 117;
        case 229 -> 235;
        case 230 -> 127;
        case 231 -> 252;
        case 232 -> 124;
        case 233 -> 2;
        case 234 -> 75;
        case 235 -> 20;
        case 236 -> 34;
        case 237 -> 76;
        case 238 -> 169;
        case 239 -> 145;
        case 240 -> 140;
        case 241 -> 215;
        case 242 -> 227;
        case 243 -> 62;
        case 244 -> 116;
        case 245 -> 149;
        case 246 -> 167;
        case 247 -> 104;
        case 248 -> 250;
        case 249 -> 135;
        case 250 -> 74;
        case 251 -> 198;
        case 252 -> 49;
        case 253 -> 233;
        case 254 -> 180;
        default -> 221;
      };
      // Two byte keys come from the second argument XORed with the mask: evenKey from bits 0 to 7
      // and oddKey from bits 8 to 15. Each has the seed subtracted and is wrapped into 0 to 255;
      // for a low byte of 16 and a seed of 50, 16 - 50 = -34 becomes 222.
      int combined = charKey ^ mask;
      int evenKey = (combined & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char is XORed, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so every key depends on
      // all earlier chars of the same parity and decoding must run front to back. A key of 1, for
      // example, rotates to 32 before that XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot return the identical instance.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown unchanged. At
    // each "throw sneakyThrow(t)" site T is inferred as RuntimeException, so callers need no
    // throws clause; the RuntimeException return type exists only so those sites can use throw,
    // and the method never actually returns.
    throw (T) thrown;
  }
}
