/*
 * Builds a consent panel that shows external links taken from a consent document and submits the
 * user's choice through a remote dispatcher. The constructor passes two parts of a derived key to
 * the base panel, gets a RemoteCallDispatcher from the factory and then runs an update step on the
 * new object. updateLinks sets three links and a flag from looked-up labels and from the
 * document's primary and secondary texts, and a license check decides how far it goes. refresh
 * reads two checks, applies one of them to an option component, picks one of two lists and submits
 * it under a lock, with a callback that writes progress, result and error values back onto the
 * panel. Almost every call is resolved through ReflectionHelper from a pair of longs, and every
 * InvocationTargetException is unwrapped so that sneakyThrow rethrows the underlying throwable
 * unchecked.
 */
package com.intellij.ide.actions.reflect;

import com.intellij.consent.model.ConsentResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.aiconsent.AssetContext;
import com.intellij.ide.aiconsent.ServiceContainer;
import com.intellij.ide.consent.ConfigStore;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.ai.BannerSeverity;
import com.intellij.ide.ai.ConfirmCallback;
import com.intellij.ide.aiconsent.ui.ConsentDocument;
import com.intellij.ide.ai.ConsentServiceFactory;
import com.intellij.ide.ai.RemoteCallDispatcher;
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
 * Listens for consent changes through refresh and builds its content through reflective calls on
 * itself, on static members and on objects read from its own fields.
 */
final class AiLicensePanel extends BasePanel implements ConsentListener {
  /**
   * Executor passed to the constructor; it is assigned before the reflective update call on this,
   * so that call already sees it set.
   */
  private final @NotNull Executor executor;
  /**
   * Dispatcher returned by the reflective factory call in the constructor; it is assigned before
   * the update call on this runs.
   */
  private final @NotNull RemoteCallDispatcher service;
  /**
   * Change consumer taken from the constructor arguments, also assigned before the update step on
   * this.
   */
  private final @NotNull Consumer<Boolean> onChange;

  /**
   * Every long and short handed on is derived from key by XOR with a fixed constant, so a
   * different key gives different base-panel values and different lookup keys.
   */
  AiLicensePanel(@NotNull long key, @NotNull ServiceContainer container, @NotNull AssetContext context, @NotNull ConfirmCallback confirmCallback,
                 @NotNull ConfigStore configStore, @NotNull Executor executor,
                 @NotNull ConsentServiceFactory consentServiceFactory, @NotNull Consumer<Boolean> onChange, @NotNull BannerSeverity bannerSeverity) {
    // One XOR result is split in two: the unsigned shift by 16 keeps the upper bits, and the shift
    // pair by 48 keeps the lowest 16 bits, which the cast turns into a short. For example,
    // 0x123456789ABC gives 0x12345678 and 0x9ABC, and 0x9ABC as a short is -25924.
    super(container, context, (key ^ 0x1bf4b91608feL) >>> 16, confirmCallback, configStore,
        (short) ((key ^ 0x1bf4b91608feL) << 48 >>> 48), bannerSeverity);
    // Each later call gets its own key, so the dispatcher lookup and the update lookup never share
    // one value.
    long dispatcherKey = key ^ 0x22685aee5a2cL;
    long updateKey = key ^ 0x5b396dfff0c4L;
    try {
      // The executor goes first, because the factory and update calls below may throw and a final
      // field must be assigned on every path that completes normally.
      this.executor = executor;
      // The argument order here has to match the parameter order of the method that the following
      // lookup resolves, since Method.invoke matches arguments by position.
      Object[] dispatcherArgs = ReflectionHelper.args(configStore, dispatcherKey, confirmCallback, context);
      Method dispatcherMethod = ReflectionHelper.method(-8080148227866885864L, key);
      RemoteCallDispatcher dispatcher;
      try {
        // The factory object is the receiver, and the result is cast to RemoteCallDispatcher, so a
        // result of another type fails here with ClassCastException.
        dispatcher = (RemoteCallDispatcher) dispatcherMethod.invoke(consentServiceFactory, dispatcherArgs);
      } catch (InvocationTargetException invocationError) {
        // Unwrapping makes the exception thrown inside the target method propagate in place of the
        // reflection wrapper. The same pattern follows every invoke in this document.
        throw invocationError.getTargetException();
      }
      this.service = dispatcher;
      this.onChange = onChange;
      // The update step is invoked on this while the constructor is still running. All three
      // fields are set by this point.
      Object[] updateArgs = ReflectionHelper.args(updateKey);
      Method updateMethod = ReflectionHelper.method(-8168565487020993655L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      // Checked throwables escape the constructor without a throws clause, because sneakyThrow
      // rethrows whatever it receives.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets the first link and clears its flag, then sets the second link from the document's primary
   * text, clears the second link's flag and empties the third link. After that, the flow flag and
   * the license check decide whether the method returns, enables the second flag or sets the third
   * link from the secondary text.
   */
  private void updateLinks(long key) {
    try {
      // Each derived key feeds one kind of call: messageKey for label lookups, linkKey for
      // ExternalLink, setKey for every setter call, and documentKey for reading the document.
      long messageKey = key ^ 0x4dbd6bed9646L;
      long linkKey = key ^ 0x76123a780f24L;
      // The same split as in the constructor, with the upper bits as a long and the low 16 bits
      // later cast to short for the ExternalLink arguments.
      long linkKeyHigh = linkKey >>> 16;
      int linkKeyLow = (int) (linkKey << 48 >>> 48);
      long setKey = key ^ 0x43c989fbc157L;
      long documentKey = key ^ 0x5836fbcfa779L;
      // The flag is read once and reused below, so every later branch in this call sees the same
      // value.
      boolean flowFlag = FlowState.isActive();
      // Passing null to get means the field is static, and its value becomes the first argument of
      // the setter call.
      Object firstLinkKey = ReflectionHelper.field(9107543254150701875L, key).get(null);
      // Label arguments are a decoded string, messageKey and an empty Object array. The empty
      // array fills a trailing array parameter with nothing.
      Object[] firstLabelArgs = ReflectionHelper.args(decryptString(-418899720 - -(char) -14999, 418899720 - (char) -25350, (int) key), messageKey, new Object[0]);
      Method firstLabelMethod = ReflectionHelper.method(8995389317645593209L, key);
      String firstLabel;
      try {
        // The null receiver makes this a static call, and its result is cast to String for the
        // link label.
        firstLabel = (String) firstLabelMethod.invoke(null, firstLabelArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // The ExternalLink combines the label, both halves of linkKey, the external-link arrow icon
      // and a second decoded string.
      Object[] firstLinkArgs = ReflectionHelper.args(firstLinkKey, setKey,
          new ExternalLink(firstLabel, linkKeyHigh, AllIcons.Ide.External_link_arrow, (short) linkKeyLow,
              decryptString(-418899720 - -(char) -15000, -418899720 - -(char) -30835, (int) key)));
      Method setFirstLinkMethod = ReflectionHelper.method(9194158208361339901L, key);
      try {
        // The same lookup pair resolves every setter call in this method, so one method receives
        // link, flag and null values, each keyed by a static field.
        setFirstLinkMethod.invoke(this, firstLinkArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // The first link's flag is set to false right after the link itself is set.
      Object[] firstFlagArgs = ReflectionHelper.args(ReflectionHelper.field(9107610773561080347L, key).get(null), setKey, Boolean.valueOf(false));
      Method setFirstFlagMethod = ReflectionHelper.method(9194158208361339901L, key);
      try {
        setFirstFlagMethod.invoke(this, firstFlagArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // The document source is read from an instance field of this, not from a static one.
      Object documentSource = ReflectionHelper.field(9162539665202264797L, key).get(this);
      Object[] documentArgs = ReflectionHelper.args(documentKey);
      Method documentMethod = ReflectionHelper.method(9107618379837390138L, key);
      Object document;
      try {
        // documentKey is the only argument passed when fetching the document from that source.
        document = documentMethod.invoke(documentSource, documentArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args(document);
      Method wrapMethod = ReflectionHelper.method(9168585607637308618L, key);
      Object wrappedDocument;
      try {
        // A static call takes the fetched document, and its result is the receiver of the mapping
        // call below.
        wrappedDocument = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // The mapping call gets ConsentDocument::primaryText as a Function, so the text is read from
      // the document only through that call.
      Object[] mapArgs = ReflectionHelper.args((Function<ConsentDocument, String>) ConsentDocument::primaryText);
      Method mapMethod = ReflectionHelper.method(9168631657255545256L, key);
      Object mappedText;
      try {
        mappedText = mapMethod.invoke(wrappedDocument, mapArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // The empty string is passed to the last call in the chain, and that call's result becomes
      // primaryText.
      Object[] fallbackArgs = ReflectionHelper.args("");
      Method fallbackMethod = ReflectionHelper.method(9186362012328203135L, key);
      Object primaryTextValue;
      try {
        primaryTextValue = fallbackMethod.invoke(mappedText, fallbackArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // primaryText becomes the target text of the second link below.
      String primaryText = (String) primaryTextValue;
      boolean licenseCheckFlag = flowFlag;
      // Leaving this block with break continues at the third-link code. Returning from inside it
      // leaves the third link cleared and the second flag false.
      linksUpdated: {
        IllegalArgumentException failure;
        try {
          // The second link's static key is read inside the try, so an IllegalArgumentException
          // from this read takes the rethrow path below.
          Object secondLinkKey = ReflectionHelper.field(9107704363395964523L, key).get(null);
          Object[] secondLabelArgs = ReflectionHelper.args(decryptString(-418899720 - -(char) -14997, 418899720 - 28288, (int) key), messageKey, new Object[0]);
          Method secondLabelMethod = ReflectionHelper.method(8995389317645593209L, key);
          String secondLabel;
          try {
            secondLabel = (String) secondLabelMethod.invoke(null, secondLabelArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // The second link reuses the first link's icon and key halves but points at the
          // document's primary text.
          Object[] secondLinkArgs = ReflectionHelper.args(secondLinkKey, setKey,
              new ExternalLink(secondLabel, linkKeyHigh, AllIcons.Ide.External_link_arrow, (short) linkKeyLow, primaryText));
          Method setSecondLinkMethod = ReflectionHelper.method(9194158208361339901L, key);
          try {
            setSecondLinkMethod.invoke(this, secondLinkArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // The second flag starts as false and is turned on below only when the license check
          // passes.
          Object[] secondFlagArgs = ReflectionHelper.args(ReflectionHelper.field(9107779167986426877L, key).get(null), setKey, Boolean.valueOf(false));
          Method setSecondFlagMethod = ReflectionHelper.method(9194158208361339901L, key);
          try {
            setSecondFlagMethod.invoke(this, secondFlagArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // Passing null empties the third link before the check, so the link stays empty when the
          // method returns early.
          Object[] clearThirdLinkArgs = ReflectionHelper.args(ReflectionHelper.field(9107848973615338778L, key).get(null), setKey, null);
          Method clearThirdLinkMethod = ReflectionHelper.method(9194158208361339901L, key);
          try {
            clearThirdLinkMethod.invoke(this, clearThirdLinkArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // Trace: with key ≥ 0 and the flow flag set, the block is left at once and the third
          // link is filled without enabling the flag. With key ≥ 0 and the flag clear, the
          // non-commercial license check decides. With key < 0, the flow flag alone decides.
          boolean licenseAvailable = licenseCheckFlag;
          if (key >= 0L) {
            if (licenseAvailable) {
              break linksUpdated;
            }
            licenseAvailable = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable();
          }
          // With no license and no flow flag the method stops here, so the third link stays empty
          // and the second flag stays false.
          if (!licenseAvailable) {
            return;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw propagate(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw propagate(failure);
          }
        }
        try {
          // Reaching this point means the license is available, so the second flag is set to true
          // before the third link is built.
          Object[] enableArgs = ReflectionHelper.args(ReflectionHelper.field(9107779167986426877L, key).get(null), setKey, Boolean.valueOf(true));
          Method enableMethod = ReflectionHelper.method(9194158208361339901L, key);
          try {
            enableMethod.invoke(this, enableArgs);
            break linksUpdated;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        // This is reached only when enabling the flag threw IllegalArgumentException, which is
        // rethrown unchanged.
        throw propagate(failure);
      }
      // The third link is built only after the block above is left with break.
      Object thirdLinkKey = ReflectionHelper.field(9107848973615338778L, key).get(null);
      Object[] thirdLabelArgs = ReflectionHelper.args(decryptString(-418899720 - -(char) -14998, 418899720 - (char) -11075, (int) key), messageKey, new Object[0]);
      Method thirdLabelMethod = ReflectionHelper.method(8995389317645593209L, key);
      String thirdLabel;
      try {
        thirdLabel = (String) thirdLabelMethod.invoke(null, thirdLabelArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The document is fetched again here, not reused from the primary-text path, so this link
      // reflects the source's value at this moment.
      Object secondDocumentSource = ReflectionHelper.field(9162539665202264797L, key).get(this);
      Object[] secondDocumentArgs = ReflectionHelper.args(documentKey);
      Method secondDocumentMethod = ReflectionHelper.method(9107618379837390138L, key);
      Object secondDocument;
      try {
        secondDocument = secondDocumentMethod.invoke(secondDocumentSource, secondDocumentArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] secondWrapArgs = ReflectionHelper.args(secondDocument);
      Method secondWrapMethod = ReflectionHelper.method(9168585607637308618L, key);
      Object secondWrappedDocument;
      try {
        secondWrappedDocument = secondWrapMethod.invoke(null, secondWrapArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // This mirrors the primary-text chain but maps with ConsentDocument::secondaryText and again
      // passes the empty string to the last call.
      Object[] secondMapArgs = ReflectionHelper.args((Function<ConsentDocument, String>) ConsentDocument::secondaryText);
      Method secondMapMethod = ReflectionHelper.method(9168631657255545256L, key);
      Object secondMappedText;
      try {
        secondMappedText = secondMapMethod.invoke(secondWrappedDocument, secondMapArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] secondFallbackArgs = ReflectionHelper.args("");
      Method secondFallbackMethod = ReflectionHelper.method(9186362012328203135L, key);
      Object secondaryTextValue;
      try {
        secondaryTextValue = secondFallbackMethod.invoke(secondMappedText, secondFallbackArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // The third link uses the third label and the secondary text, with the same key halves as
      // the other two links.
      Object[] thirdLinkArgs = ReflectionHelper.args(thirdLinkKey, setKey,
          new ExternalLink(thirdLabel, linkKeyHigh, icon, (short) linkKeyLow, (String) secondaryTextValue));
      Method setThirdLinkMethod = ReflectionHelper.method(9194158208361339901L, key);
      try {
        setThirdLinkMethod.invoke(this, thirdLinkArgs);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Recomputes the panel's selection and state and then submits the selection through the
   * dispatcher field under a lock. The callback attached to the submission writes progress,
   * result, done and error values back onto this panel.
   */
  @Override
  public void refresh() {
    try {
      // refresh has no parameters, so every key comes from this fixed constant through XOR.
      long key = 39485868297276L;
      long checkKey = key ^ 0x1a5e78c1b744L;
      long stateKey = key ^ 0x5871142bf0d3L;
      long confirmKey = key ^ 0x10b930f2a726L;
      List list;
      // The block assigns list on exactly one of two paths: the list from the decoded-string call
      // when the first check is true, or the list from the no-argument call otherwise.
      listChosen: {
        try {
          // The check takes checkKey and a static field value and is invoked on this, and its
          // result is read as a Boolean.
          Object[] firstCheckArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(5755776271735901087L, key).get(null));
          Method firstCheckMethod = ReflectionHelper.method(5638973870383160158L, key);
          Object firstChecked;
          try {
            firstChecked = firstCheckMethod.invoke(this, firstCheckArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // If the check ever returned null, unboxing it here would throw NullPointerException,
          // which the outer catch rethrows.
          if ((Boolean) firstChecked) {
            // A single decoded string is the only argument to the static call that produces the
            // list for the true case.
            Object[] singletonArgs = ReflectionHelper.args(decryptString(2061075750 - (char) -27323, 2061075750 - (char) -24228, (int) key));
            Method singletonMethod = ReflectionHelper.method(5642648580270338337L, key);
            try {
              list = (List) singletonMethod.invoke(null, singletonArgs);
              // Breaking here skips the no-argument list call, so the two list calls never both
              // run.
              break listChosen;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw propagate(e);
        }
        // noArgs supplies the argument array for a call that takes no parameters.
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyListMethod = ReflectionHelper.method(5598060305752002886L, key);
        try {
          list = (List) emptyListMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
      // selected is the list that is handed to the dispatcher call inside the lock.
      List selected = list;
      // The option component is read from an instance field and is the receiver of the apply call
      // below.
      Object optionComponent = ReflectionHelper.field(5756156200388116782L, key).get(this);
      // The same check method as above is resolved again, but with a different static field, so
      // the two checks can differ.
      Object[] secondCheckArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(5755969061441278585L, key).get(null));
      Method secondCheckMethod = ReflectionHelper.method(5638973870383160158L, key);
      Object secondChecked;
      try {
        secondChecked = secondCheckMethod.invoke(this, secondCheckArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // The second check's Boolean is passed straight through to the option component.
      Object[] applyArgs = ReflectionHelper.args((Boolean) secondChecked);
      Method applyMethod = ReflectionHelper.method(5609314880076763205L, key);
      try {
        applyMethod.invoke(optionComponent, applyArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // The state update writes a value from a static no-argument call into a property named by a
      // static field, keyed with stateKey.
      Object stateProperty = ReflectionHelper.field(5666325148577638627L, key).get(null);
      Object[] stateValueArgs = ReflectionHelper.noArgs();
      Method stateValueMethod = ReflectionHelper.method(5664304753710737277L, key);
      Object stateValue;
      try {
        stateValue = stateValueMethod.invoke(null, stateValueArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] stateArgs = ReflectionHelper.args(stateProperty, stateKey, stateValue);
      Method setStateMethod = ReflectionHelper.method(5628423752813292153L, key);
      try {
        setStateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      // Both the dispatcher call and the attaching of the callback run while the panel holds the
      // monitor of the ConfirmCallback read from its field. The callback body runs whenever the
      // pending object calls it.
      synchronized ((ConfirmCallback) ReflectionHelper.field(5666648730848103257L, key).get(this)) {
        Object dispatcher = ReflectionHelper.field(5756188964300526802L, key).get(this);
        // The chosen list and confirmKey are the arguments of the dispatcher call, and its result
        // is kept as pending.
        Object[] confirmArgs = ReflectionHelper.args(selected, confirmKey);
        Method confirmMethod = ReflectionHelper.method(5756279031262692879L, key);
        Object pending;
        try {
          pending = confirmMethod.invoke(dispatcher, confirmArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        // Inside the lambda, this is still the enclosing panel, so each reflective call on this
        // reaches the same panel that refresh ran on.
        Object[] completionArgs = ReflectionHelper.args((BiConsumer<ConsentResult, Throwable>) (result, error) -> {
          try {
            // The callback has its own constant, and all of its keys and lookups come from it,
            // independent of refresh's key.
            long callbackKey = 17956287323736L;
            long startKey = callbackKey ^ 0x13908e88f345L;
            // The start, progress and error keys are each split into a long of the upper bits and
            // a 16-bit short, as elsewhere in this document.
            long startKeyHigh = startKey >>> 16;
            int startKeyLow = (int) (startKey << 48 >>> 48);
            long progressKey = callbackKey ^ 0x21f1d3a1278fL;
            long progressKeyHigh = progressKey >>> 16;
            int progressKeyLow = (int) (progressKey << 48 >>> 48);
            long resultKey = callbackKey ^ 0x6bcc572c22b7L;
            long clearKey = callbackKey ^ 0x2c0ccd84d5e5L;
            long errorKey = callbackKey ^ 0x7fbec2fda60dL;
            long errorKeyHigh = errorKey >>> 16;
            int errorKeyLow = (int) (errorKey << 48 >>> 48);
            // The flow flag is read when the callback runs, not when refresh ran.
            boolean flowFlag = FlowState.isActive();
            // Trace: a set flow flag jumps past done to the error-message step. A non-null error
            // jumps past failed, stores a result computed from null and then reaches the
            // error-message step. Otherwise the success steps run and the callback returns.
            done: {
              IllegalArgumentException failure;
              failed: {
                IllegalArgumentException pendingFailure;
                rethrow: {
                  try {
                    if (flowFlag) {
                      break done;
                    }
                    // The error is tested only after the flow flag, so the flag takes precedence
                    // over any error.
                    if (error != null) {
                      break failed;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw propagate(caught);
                    } catch (IllegalArgumentException rethrown) {
                      pendingFailure = rethrown;
                      break rethrow;
                    }
                  }
                  try {
                    try {
                      // The first success step is a static call that takes the two halves of
                      // startKey.
                      Object[] startArgs = ReflectionHelper.args(startKeyHigh, (short) startKeyLow);
                      Method startMethod = ReflectionHelper.method(-7095733497806497852L, callbackKey);
                      try {
                        startMethod.invoke(null, startArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      // Progress is written onto the panel using a static field and both halves of
                      // progressKey.
                      Object[] progressArgs = ReflectionHelper.args(ReflectionHelper.field(-7137230973660606626L, callbackKey).get(null), progressKeyHigh,
                          (short) progressKeyLow);
                      Method progressMethod = ReflectionHelper.method(-7137768359616537475L, callbackKey);
                      try {
                        progressMethod.invoke(this, progressArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      // The callback's result value passes through a static call before being
                      // stored under resultKey.
                      Object resultProperty = ReflectionHelper.field(-7149773310051288441L, callbackKey).get(null);
                      Object[] resultValueArgs = ReflectionHelper.args(result);
                      Method resultValueMethod = ReflectionHelper.method(-7135906666500155471L, callbackKey);
                      Object resultValue;
                      try {
                        resultValue = resultValueMethod.invoke(null, resultValueArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      Object[] resultArgs = ReflectionHelper.args(resultProperty, resultKey, resultValue);
                      Method setResultMethod = ReflectionHelper.method(-7171949247883282403L, callbackKey);
                      try {
                        setResultMethod.invoke(this, resultArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      // This call passes null in the middle argument and clearKey last, an
                      // argument order that differs from the other setter calls.
                      Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(-7134246867505094303L, callbackKey).get(null), null, clearKey);
                      Method clearMethod = ReflectionHelper.method(-7137620524389438601L, callbackKey);
                      try {
                        clearMethod.invoke(this, clearArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      // The property from the static field is set to true under resultKey, after
                      // the result and clear steps.
                      Object[] doneArgs = ReflectionHelper.args(ReflectionHelper.field(-7136332542862514467L, callbackKey).get(null), resultKey,
                          Boolean.valueOf(true));
                      Method setDoneMethod = ReflectionHelper.method(-7171949247883282403L, callbackKey);
                      try {
                        setDoneMethod.invoke(this, doneArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      // The flow flag was false when the callback reached this path, so the branch
                      // is not taken and the callback returns.
                      if (flowFlag) {
                        break failed;
                      }
                      return;
                    } catch (IllegalArgumentException caught) {
                      pendingFailure = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw propagate(failure);
                  }
                }
                try {
                  throw propagate(pendingFailure);
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                  throw propagate(failure);
                }
              }
              try {
                // On the error path, the result property is still written, with a value computed
                // from null through the same static call as the success path.
                Object resultProperty = ReflectionHelper.field(-7149773310051288441L, callbackKey).get(null);
                Object[] resultValueArgs = ReflectionHelper.args(null);
                Method resultValueMethod = ReflectionHelper.method(-7135906666500155471L, callbackKey);
                Object resultValue;
                try {
                  resultValue = resultValueMethod.invoke(null, resultValueArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.args(resultProperty, resultKey, resultValue);
                Method setResultMethod = ReflectionHelper.method(-7171949247883282403L, callbackKey);
                try {
                  setResultMethod.invoke(this, resultArgs);
                  // After the null-based result is stored, the break leads on to the error-message
                  // step.
                  break done;
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw propagate(failure);
            }
            // The error message is computed from both halves of errorKey and the throwable, then
            // stored under resultKey through the same setter lookup as the result and done values.
            Object errorProperty = ReflectionHelper.field(-7134246867505094303L, callbackKey).get(null);
            Object[] errorMessageArgs = ReflectionHelper.args(errorKeyHigh, (short) errorKeyLow, error);
            Method errorMessageMethod = ReflectionHelper.method(-7137683504218698373L, callbackKey);
            Object errorMessage;
            try {
              errorMessage = errorMessageMethod.invoke(null, errorMessageArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] errorArgs = ReflectionHelper.args(errorProperty, resultKey, errorMessage);
            Method setErrorMethod = ReflectionHelper.method(-7171949247883282403L, callbackKey);
            try {
              setErrorMethod.invoke(this, errorArgs);
              return;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionHelper.field(5756309149601891837L, key).get(this));
        Method completionMethod = ReflectionHelper.method(5662173091966415752L, key);
        try {
          // The callback is attached to the pending object returned by the dispatcher, still
          // inside the synchronized block.
          completionMethod.invoke(pending, completionArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so a call site can write throw propagate(e) and keep the
   * original exception object.
   */
  private static IllegalArgumentException propagate(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes one entry of the string table and caches the result.
  private static String decryptString(int id, int seed, int key) {
    // Strings are decoded lazily and stored in decryptedStrings at the same index, so each entry
    // is decoded at most once and later calls return the stored instance.
    int shift;
    // The table index comes from id, key and a constant combined by XOR and masked to 16 bits.
    int index = (id ^ key ^ 0xffffa3d9) & 0xffff;
    // A cached entry skips all decoding. The cache fills only on success, so a throwing decode is
    // retried on the next call.
    if (decryptedStrings[index] != null) {
      return decryptedStrings[index];
    }
    char[] chars = encryptedStrings[index].toCharArray();
    // The low byte of the entry's first char selects the starting offset, and both rolling keys
    // below are reduced by this offset.
    switch (chars[0] & 255) {
        case 0: {
            shift = 99;
            break;
        }
        case 1: {
            shift = 105;
            break;
        }
        case 2: {
            shift = 154;
            break;
        }
        case 3: {
            shift = 127;
            break;
        }
        case 4: {
            shift = 107;
            break;
        }
        case 5: {
            shift = 34;
            break;
        }
        case 6: {
            shift = 117;
            break;
        }
        case 7: {
            shift = 114;
            break;
        }
        case 8: {
            shift = 42;
            break;
        }
        case 9: {
            shift = 135;
            break;
        }
        case 10: {
            shift = 237;
            break;
        }
        case 11: {
            shift = 79;
            break;
        }
        case 12: {
            shift = 241;
            break;
        }
        case 13: {
            shift = 199;
            break;
        }
        case 14: {
            shift = 146;
            break;
        }
        case 15: {
            shift = 187;
            break;
        }
        case 16: {
            shift = 12;
            break;
        }
        case 17: {
            shift = 247;
            break;
        }
        case 18: {
            shift = 175;
            break;
        }
        case 19: {
            shift = 173;
            break;
        }
        case 20: {
            shift = 15;
            break;
        }
        case 21: {
            shift = 200;
            break;
        }
        case 22: {
            shift = 18;
            break;
        }
        case 23: {
            shift = 71;
            break;
        }
        case 24: {
            shift = 155;
            break;
        }
        case 25: {
            shift = 28;
            break;
        }
        case 26: {
            shift = 142;
            break;
        }
        case 27: {
            shift = 172;
            break;
        }
        case 28: {
            shift = 130;
            break;
        }
        case 29: {
            shift = 74;
            break;
        }
        case 30: {
            shift = 205;
            break;
        }
        case 31: {
            shift = 120;
            break;
        }
        case 32: {
            shift = 5;
            break;
        }
        case 33: {
            shift = 204;
            break;
        }
        case 34: {
            shift = 119;
            break;
        }
        case 35: {
            shift = 9;
            break;
        }
        case 36: {
            shift = 85;
            break;
        }
        case 37: {
            shift = 160;
            break;
        }
        case 38: {
            shift = 83;
            break;
        }
        case 39: {
            shift = 157;
            break;
        }
        case 40: {
            shift = 220;
            break;
        }
        case 41: {
            shift = 163;
            break;
        }
        case 42: {
            shift = 239;
            break;
        }
        case 43: {
            shift = 81;
            break;
        }
        case 44: {
            shift = 82;
            break;
        }
        case 45: {
            shift = 151;
            break;
        }
        case 46: {
            shift = 243;
            break;
        }
        case 47: {
            shift = 128;
            break;
        }
        case 48: {
            shift = 55;
            break;
        }
        case 49: {
            shift = 94;
            break;
        }
        case 50: {
            shift = 106;
            break;
        }
        case 51: {
            shift = 156;
            break;
        }
        case 52: {
            shift = 93;
            break;
        }
        case 53: {
            shift = 72;
            break;
        }
        case 54: {
            shift = 65;
            break;
        }
        case 55: {
            shift = 186;
            break;
        }
        case 56: {
            shift = 3;
            break;
        }
        case 57: {
            shift = 226;
            break;
        }
        case 58: {
            shift = 150;
            break;
        }
        case 59: {
            shift = 170;
            break;
        }
        case 60: {
            shift = 63;
            break;
        }
        case 61: {
            shift = 206;
            break;
        }
        case 62: {
            shift = 125;
            break;
        }
        case 63: {
            shift = 198;
            break;
        }
        case 64: {
            shift = 60;
            break;
        }
        case 65: {
            shift = 76;
            break;
        }
        case 66: {
            shift = 149;
            break;
        }
        case 67: {
            shift = 62;
            break;
        }
        case 68: {
            shift = 66;
            break;
        }
        case 69: {
            shift = 16;
            break;
        }
        case 70: {
            shift = 224;
            break;
        }
        case 71: {
            shift = 32;
            break;
        }
        case 72: {
            shift = 67;
            break;
        }
        case 73: {
            shift = 182;
            break;
        }
        case 74: {
            shift = 39;
            break;
        }
        case 75: {
            shift = 38;
            break;
        }
        case 76: {
            shift = 121;
            break;
        }
        case 77: {
            shift = 25;
            break;
        }
        case 78: {
            shift = 238;
            break;
        }
        case 79: {
            shift = 147;
            break;
        }
        case 80: {
            shift = 254;
            break;
        }
        case 81: {
            shift = 33;
            break;
        }
        case 82: {
            shift = 46;
            break;
        }
        case 83: {
            shift = 129;
            break;
        }
        case 84: {
            shift = 242;
            break;
        }
        case 85: {
            shift = 219;
            break;
        }
        case 86: {
            shift = 190;
            break;
        }
        case 87: {
            shift = 252;
            break;
        }
        case 88: {
            shift = 202;
            break;
        }
        case 89: {
            shift = 207;
            break;
        }
        case 90: {
            shift = 102;
            break;
        }
        case 91: {
            shift = 141;
            break;
        }
        case 92: {
            shift = 37;
            break;
        }
        case 93: {
            shift = 227;
            break;
        }
        case 94: {
            shift = 174;
            break;
        }
        case 95: {
            shift = 244;
            break;
        }
        case 96: {
            shift = 232;
            break;
        }
        case 97: {
            shift = 50;
            break;
        }
        case 98: {
            shift = 109;
            break;
        }
        case 99: {
            shift = 75;
            break;
        }
        case 100: {
            shift = 122;
            break;
        }
        case 101: {
            shift = 223;
            break;
        }
        case 102: {
            shift = 210;
            break;
        }
        case 103: {
            shift = 194;
            break;
        }
        case 104: {
            shift = 45;
            break;
        }
        case 105: {
            shift = 208;
            break;
        }
        case 106: {
            shift = 183;
            break;
        }
        case 107: {
            shift = 123;
            break;
        }
        case 108: {
            shift = 228;
            break;
        }
        case 109: {
            shift = 47;
            break;
        }
        case 110: {
            shift = 145;
            break;
        }
        case 111: {
            shift = 111;
            break;
        }
        case 112: {
            shift = 218;
            break;
        }
        case 113: {
            shift = 250;
            break;
        }
        case 114: {
            shift = 158;
            break;
        }
        case 115: {
            shift = 233;
            break;
        }
        case 116: {
            shift = 234;
            break;
        }
        case 117: {
            shift = 139;
            break;
        }
        case 118: {
            shift = 230;
            break;
        }
        case 119: {
            shift = 140;
            break;
        }
        case 120: {
            shift = 162;
            break;
        }
        case 121: {
            shift = 225;
            break;
        }
        case 122: {
            shift = 20;
            break;
        }
        case 123: {
            shift = 236;
            break;
        }
        case 124: {
            shift = 137;
            break;
        }
        case 125: {
            shift = 78;
            break;
        }
        case 126: {
            shift = 249;
            break;
        }
        case 127: {
            shift = 229;
            break;
        }
        case 128: {
            shift = 36;
            break;
        }
        case 129: {
            shift = 222;
            break;
        }
        case 130: {
            shift = 41;
            break;
        }
        case 131: {
            shift = 212;
            break;
        }
        case 132: {
            shift = 153;
            break;
        }
        case 133: {
            shift = 103;
            break;
        }
        case 134: {
            shift = 116;
            break;
        }
        case 135: {
            shift = 245;
            break;
        }
        case 136: {
            shift = 189;
            break;
        }
        case 137: {
            shift = 35;
            break;
        }
        case 138: {
            shift = 57;
            break;
        }
        case 139: {
            shift = 177;
            break;
        }
        case 140: {
            shift = 23;
            break;
        }
        case 141: {
            shift = 112;
            break;
        }
        case 142: {
            shift = 134;
            break;
        }
        case 143: {
            shift = 118;
            break;
        }
        case 144: {
            shift = 0;
            break;
        }
        case 145: {
            shift = 138;
            break;
        }
        case 146: {
            shift = 80;
            break;
        }
        case 147: {
            shift = 40;
            break;
        }
        case 148: {
            shift = 90;
            break;
        }
        case 149: {
            shift = 24;
            break;
        }
        case 150: {
            shift = 64;
            break;
        }
        case 151: {
            shift = 84;
            break;
        }
        case 152: {
            shift = 56;
            break;
        }
        case 153: {
            shift = 21;
            break;
        }
        case 154: {
            shift = 152;
            break;
        }
        case 155: {
            shift = 196;
            break;
        }
        case 156: {
            shift = 4;
            break;
        }
        case 157: {
            shift = 179;
            break;
        }
        case 158: {
            shift = 31;
            break;
        }
        case 159: {
            shift = 185;
            break;
        }
        case 160: {
            shift = 104;
            break;
        }
        case 161: {
            shift = 1;
            break;
        }
        case 162: {
            shift = 131;
            break;
        }
        case 163: {
            shift = 144;
            break;
        }
        case 164: {
            shift = 235;
            break;
        }
        case 165: {
            shift = 215;
            break;
        }
        case 166: {
            shift = 44;
            break;
        }
        case 167: {
            shift = 164;
            break;
        }
        case 168: {
            shift = 86;
            break;
        }
        case 169: {
            shift = 92;
            break;
        }
        case 170: {
            shift = 87;
            break;
        }
        case 171: {
            shift = 133;
            break;
        }
        case 172: {
            shift = 168;
            break;
        }
        case 173: {
            shift = 13;
            break;
        }
        case 174: {
            shift = 61;
            break;
        }
        case 175: {
            shift = 88;
            break;
        }
        case 176: {
            shift = 180;
            break;
        }
        case 177: {
            shift = 143;
            break;
        }
        case 178: {
            shift = 108;
            break;
        }
        case 179: {
            shift = 58;
            break;
        }
        case 180: {
            shift = 166;
            break;
        }
        case 181: {
            shift = 240;
            break;
        }
        case 182: {
            shift = 2;
            break;
        }
        case 183: {
            shift = 8;
            break;
        }
        case 184: {
            shift = 43;
            break;
        }
        case 185: {
            shift = 253;
            break;
        }
        case 186: {
            shift = 98;
            break;
        }
        case 187: {
            shift = 201;
            break;
        }
        case 188: {
            shift = 11;
            break;
        }
        case 189: {
            shift = 213;
            break;
        }
        case 190: {
            shift = 255;
            break;
        }
        case 191: {
            shift = 29;
            break;
        }
        case 192: {
            shift = 203;
            break;
        }
        case 193: {
            shift = 19;
            break;
        }
        case 194: {
            shift = 171;
            break;
        }
        case 195: {
            shift = 246;
            break;
        }
        case 196: {
            shift = 89;
            break;
        }
        case 197: {
            shift = 209;
            break;
        }
        case 198: {
            shift = 167;
            break;
        }
        case 199: {
            shift = 52;
            break;
        }
        case 200: {
            shift = 77;
            break;
        }
        case 201: {
            shift = 178;
            break;
        }
        case 202: {
            shift = 101;
            break;
        }
        case 203: {
            shift = 214;
            break;
        }
        case 204: {
            shift = 96;
            break;
        }
        case 205: {
            shift = 48;
            break;
        }
        case 206: {
            shift = 115;
            break;
        }
        case 207: {
            shift = 49;
            break;
        }
        case 208: {
            shift = 6;
            break;
        }
        case 209: {
            shift = 59;
            break;
        }
        case 210: {
            shift = 14;
            break;
        }
        case 211: {
            shift = 197;
            break;
        }
        case 212: {
            shift = 30;
            break;
        }
        case 213: {
            shift = 97;
            break;
        }
        case 214: {
            shift = 216;
            break;
        }
        case 215: {
            shift = 22;
            break;
        }
        case 216: {
            shift = 217;
            break;
        }
        case 217: {
            shift = 17;
            break;
        }
        case 218: {
            shift = 169;
            break;
        }
        case 219: {
            shift = 126;
            break;
        }
        case 220: {
            shift = 192;
            break;
        }
        case 221: {
            shift = 27;
            break;
        }
        case 222: {
            shift = 188;
            break;
        }
        case 223: {
            shift = 91;
            break;
        }
        case 224: {
            shift = 54;
            break;
        }
        case 225: {
            shift = 113;
            break;
        }
        case 226: {
            shift = 68;
            break;
        }
        case 227: {
            shift = 165;
            break;
        }
        case 228: {
            shift = 148;
            break;
        }
        case 229: {
            shift = 73;
            break;
        }
        case 230: {
            shift = 70;
            break;
        }
        case 231: {
            shift = 132;
            break;
        }
        case 232: {
            shift = 159;
            break;
        }
        case 233: {
            shift = 193;
            break;
        }
        case 234: {
            shift = 184;
            break;
        }
        case 235: {
            shift = 124;
            break;
        }
        case 236: {
            shift = 136;
            break;
        }
        case 237: {
            shift = 211;
            break;
        }
        case 238: {
            shift = 95;
            break;
        }
        case 239: {
            shift = 251;
            break;
        }
        case 240: {
            shift = 231;
            break;
        }
        case 241: {
            shift = 7;
            break;
        }
        case 242: {
            shift = 221;
            break;
        }
        case 243: {
            shift = 181;
            break;
        }
        case 244: {
            shift = 195;
            break;
        }
        case 245: {
            shift = 161;
            break;
        }
        case 246: {
            shift = 69;
            break;
        }
        case 247: {
            shift = 10;
            break;
        }
        case 248: {
            shift = 26;
            break;
        }
        case 249: {
            shift = 53;
            break;
        }
        case 250: {
            shift = 248;
            break;
        }
        case 251: {
            shift = 110;
            break;
        }
        case 252: {
            shift = 176;
            break;
        }
        case 253: {
            shift = 191;
            break;
        }
        case 254: {
            shift = 100;
            break;
        }
        case 255: {
            shift = 51;
            break;
        }
        default: {
            shift = 51;
        }
    }
    // seed and key are combined so that the same entry decodes differently when key differs.
    int mixed = seed ^ key;
    // The even-position key is the low byte minus the shift, wrapped into 0 to 255. For example, a
    // low byte of 16 with a shift of 40 gives -24, which wraps to 232.
    int evenKey = (mixed & 255) - shift;
    if (evenKey < 0) {
      evenKey += 256;
    }
    // The odd-position key uses the second byte of the mixed value, shifted down by 8 and wrapped
    // the same way.
    int oddKey = ((mixed & 65535) >>> 8) - shift;
    if (oddKey < 0) {
      oddKey += 256;
    }
    int i = 0;
    // Even and odd positions each keep their own rolling key, so a change at one position affects
    // only the later chars of the same parity.
    while (i < chars.length) {
      if (i % 2 == 0) {
        chars[i] = (char)(chars[i] ^ evenKey);
        // Within 8 bits, x << 5 | x >>> 3 rotates right by 3, and the just-decoded char is then
        // XORed in. For example, 173 (10101101) rotates to 181 (10110101) before that XOR and the
        // mask to 255.
        evenKey = ((evenKey << 5 | evenKey >>> 3) ^ chars[i]) & 255;
        ++i;
        continue;
      }
      // Odd positions follow the same rule with oddKey, and since the key is below 256 only the
      // low byte of each char changes.
      chars[i] = (char)(chars[i] ^ oddKey);
      oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[i]) & 255;
      ++i;
    }
    // Interning makes equal decoded strings share one instance, and the cache keeps that instance
    // for later calls.
    decryptedStrings[index] = new String(chars).intern();
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at each call site, so a checked throwable leaves without
    // a throws clause. The method never returns normally.
    throw (T) thrown;
  }

  /**
   * Encoded entries built once by the static initializer and read by index in decryptString.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache for decoded entries, created with the same length as the decoded table and filled lazily
   * at matching indexes.
   */
  private static final String[] decryptedStrings;
  // Builds the encoded string table that decryptString reads from.
  static {
    // The table has room for 16 entries, and both decoding passes write into it through one shared
    // count.
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk's length is set directly, while every later chunk's length is read from the
    // char just before that chunk.
    char chunkLength = '2';
    int position = -1;
    // Each turn of the outer loop starts a chunk of the first pass with salt 21. The second pass
    // runs in the inner loop with salt 17.
    outer: while (true) {
      int salt = 21;
      // The increment moves position past the length char, so the substring starts at the chunk's
      // first char.
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSalt = salt;
        int decoding;
        // The flag only picks whether the first step is the length test or the XOR, and on both
        // paths each char is XORed exactly once before the chunk is stored.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            // Once index reaches the chunk length, the decoded chars become an interned string and
            // are stored.
            if (limit <= index) {
              String value = new String(buffer).intern();
              // Stage -1 marks the first pass and stage 0 the second, and only the end of the
              // second pass publishes the arrays.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // After the addition, position points at the next chunk's length char, so
                  // reading it gives that chunk's length.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // Both static arrays are assigned only here, after the last chunk of the second
                  // pass is stored.
                  encryptedStrings = decoded;
                  decryptedStrings = new String[16];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  // When the first pass runs out of data, the source, length, first chunk length
                  // and position are reset for the second pass.
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              // The second pass uses salt 17, skips the length char and sets stage 0, so the next
              // stored value takes the publishing branch once its data ends.
              salt = 17;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int xorSalt = chunkSalt;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char current = target[targetIndex];
            int mask;
            // The mask repeats with period 7 by position, so position 8 uses the same mask as
            // position 1, since 8 % 7 = 1.
            switch (index % 7) {
              case 0:
                mask = 62;
                break;
              case 1:
                mask = 114;
                break;
              case 2:
                mask = 81;
                break;
              case 3:
                mask = 126;
                break;
              case 4:
                mask = 47;
                break;
              case 5:
                mask = 108;
                break;
              default:
                mask = 39;
                break;
            }
            // Each char is XORed with salt ^ mask, so both the pass's salt and the position affect
            // the result.
            target[targetIndex] = (char) (current ^ (xorSalt ^ mask));
            index++;
            // A non-zero salt sends control back to the flag test after each char, so the chunk is
            // processed one char at a time.
            if (chunkSalt != 0) {
              decoding = 1;
              break;
            }
            xorSalt = chunkSalt;
            target = buffer;
            targetIndex = chunkSalt;
          }
        }
      }
    }
  }
}
