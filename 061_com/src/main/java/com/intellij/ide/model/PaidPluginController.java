/*
 * Tracks the licensing and component state of one paid plugin and answers the ActionHandler
 * queries about it, reaching most collaborator methods and fields by reflection through
 * MemberLookup, with long lookup ids and per-call keys derived by XOR. The constructor runs the
 * license checks, fetches the root ProductInfo from the host and walks the host's providers,
 * storing each ItemHandler with the ProductInfo it reports. Queries such as getComponent,
 * isActive, getComponents and getDisplayName first compare the requested product with the root
 * product, and otherwise look it up among the stored entries. resolveComponent and applyComponents
 * drive per-component checks and updates, while refreshLicenseState may post notifyRestart to the
 * application or pass reloadPlugins to the app executor, which rebuilds the plugin list and then
 * restarts, refreshes or loads paid plugins. Every reflective invoke unwraps
 * InvocationTargetException, and sneakyThrow rethrows the callee's exception unchecked.
 */
package com.intellij.ide.model;

import com.intellij.ide.model.ComponentDescriptor;
import com.intellij.ide.model.DescriptionText;
import com.intellij.ide.model.FeedbackNode;
import com.intellij.ide.model.ProductInfo;
import com.intellij.ide.dialog.ActionDescriptor;
import com.intellij.ide.dialog.ActionHandler;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.licensing.actions.ActionNode;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * Collaborators are reached through {@link MemberLookup}; the long arguments carry the lookup keys.
 */
public class PaidPluginController extends AbstractNode implements ActionHandler {
  /**
   * Plugin name given to the constructor as key; the NlsSafe mark means it is shown as is and
   * needs no localization.
   */
  @NlsSafe
  private final String pluginName;
  /**
   * Product given to the constructor as parent2; it is set once and stays the same for the life of
   * the controller.
   */
  private final ProductInfo descriptor;
  /**
   * Action descriptor from the constructor, declared NotNull, so callers must not pass null for
   * it.
   */
  @NotNull private final ActionDescriptor handler;
  /**
   * Detailed description text from the constructor, kept as given.
   */
  private final DescriptionText source;
  /**
   * Root product fetched through the host's plugin manager provider during construction. Later
   * queries compare requested products with a root that they fetch by lookup.
   */
  private final ProductInfo rootDescriptor;
  /**
   * Created at declaration, before the constructor body runs, so it already exists when that
   * body's provider loop stores pairs into a field of this object.
   */
  private final Map<ProductInfo, ItemHandler> entriesByDescriptor = new HashMap<>();
  /**
   * Result of the first looked-up check in the constructor, the one with the same (char, String,
   * int, short) argument shape as verifyEntitlement.
   */
  private final boolean enabled;
  /**
   * Result of the second looked-up check in the constructor, the one with the same (String, long)
   * argument shape as hasLicense.
   */
  private final boolean paid;
  private boolean initialized;
  /**
   * Host given to the constructor; its looked-up members supply the plugin manager provider and
   * the provider collection that the constructor walks.
   */
  final PluginManagerHost host;

  /**
   * Runs a static looked-up step keyed from handler, then disables the plugin whose PluginId is
   * held in a looked-up static field. It then passes the application a Runnable that calls
   * scheduleRestart, together with ModalityState.any(), through another looked-up method. The
   * steps run strictly in this order, and a failure in any one of them stops the ones after it.
   */
  private static void disablePaidPlugin(long handler) {
    try {
      // The key is XOR-ed with a fixed constant before it is passed on; the raw handler value
      // picks the methods and the field used below.
      Object[] args = MemberLookup.args(handler ^ 0x68a036d98d7fL);
      Method method = MemberLookup.method(1410726847423459661L, handler);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so that the callee's own exception reaches the caller;
        // the same pattern guards every invoke in this class.
        throw e.getTargetException();
      }
      // Runs only after the first step returns, so if that step throws, no plugin is disabled and
      // no restart Runnable is posted.
      PluginManagerCore.disablePlugin((PluginId) MemberLookup.field(1438501965103255645L, handler).get(null));
      Application application = ApplicationManager.getApplication();
      // The lambda captures application, so scheduleRestart later works on the same instance that
      // this call is made on.
      args = MemberLookup.args((Runnable) () -> scheduleRestart(application), ModalityState.any());
      method = MemberLookup.method(1382237538521075659L, handler);
      try {
        method.invoke(application, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow throws the original exception unchecked, so checked exceptions get out without
      // a throws clause; the throw keyword here only tells the compiler that control ends.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds a 64-bit key from its three parts and returns the Boolean from a static looked-up
   * check, which gets a string from decodeString and text. The constructor and checkLicense pass
   * arguments in this same (char, String, int, short) order to their first checks.
   */
  private static boolean verifyEntitlement(char keyHigh, String text, int keyMid, short keyLow) {
    try {
      // Puts keyHigh in bits 48-63, keyMid in bits 16-47 and keyLow in bits 0-15; the shift pairs
      // drop the sign extension of keyMid and keyLow. For example, keyHigh 1, keyMid 2 and keyLow
      // 3 give 0x0001000000020003, and keyLow -1 fills only the low 16 bits with 0xFFFF.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Only the low 32 bits of key reach decodeString as its key argument; the two sums are
      // passed as its init and turn.
      Object[] args = MemberLookup.args(decodeString(-941344740 - -937, -941344740 - 10642, (int) key), text);
      Method method = MemberLookup.method(-1620960314599160079L, key);
      try {
        // The result is unboxed, so a null from the check throws NullPointerException, and the
        // outer catch rethrows it.
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The super call comes first, so checkLicense runs before any field of this object is set. The
   * body then computes enabled and paid, stores the plain arguments, fetches the root product and
   * fills the entries from the host's providers.
   */
  public PaidPluginController(PluginManagerHost host,
                              String key, ProductInfo parent2, @NotNull ActionDescriptor descriptor,
                              long handler, @NlsContexts.DetailedDescription DescriptionText source,
                              @NlsContexts.DetailedDescription String shortDescription) {
    // checkLicense gets a key derived from handler. A true result passes null to the superclass in
    // place of shortDescription, and a false result passes shortDescription unchanged.
    super(host, checkLicense(handler ^ 0x32e6ddba9a07L, shortDescription) ? null : shortDescription);
    this.host = host;
    try {
      // Each XOR with a different constant gives a separate key for one step. The keys that are
      // split into three parts feed checks that take them as char, int and short.
      long enabledKey = handler ^ 0x470c831109fcL;
      // Splits the key into its top 16 bits, middle 32 bits and low 16 bits; put back together as
      // in verifyEntitlement, they give the same long again.
      int enabledHigh = (int) (enabledKey >>> 48);
      int enabledMid = (int) (enabledKey << 16 >>> 32);
      int enabledLow = (int) (enabledKey << 48 >>> 48);
      long paidKey = handler ^ 0x2900d7f43f9bL;
      long managerKey = handler ^ 0x157e502a747aL;
      long rootKey = handler ^ 0xd50b556259bL;
      long productKey = handler ^ 0x85ae234526L;
      int productHigh = (int) (productKey >>> 48);
      int productMid = (int) (productKey << 16 >>> 32);
      int productLow = (int) (productKey << 48 >>> 48);
      // Read once, so the provider loop's exit test sees one fixed value for the whole
      // constructor.
      boolean isFirstCheck = RuntimeFlags.isFirstCheck();
      // The arguments are in the same order as verifyEntitlement's parameters; the Boolean that
      // comes back becomes enabled.
      Object[] args = MemberLookup.args((char) enabledHigh, shortDescription, enabledMid, (short) enabledLow);
      Method method = MemberLookup.method(-2304470636494131078L, handler);
      boolean isEnabled;
      try {
        isEnabled = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.enabled = isEnabled;
      // The arguments have the same (String, long) shape as hasLicense; the result becomes paid.
      args = MemberLookup.args(shortDescription, paidKey);
      method = MemberLookup.method(-2304395262342579911L, handler);
      boolean isPaid;
      try {
        isPaid = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.paid = isPaid;
      // The plain arguments are stored only after both checks have returned without throwing.
      this.pluginName = key;
      this.descriptor = parent2;
      this.handler = descriptor;
      this.source = source;
      // A chain of two steps: a looked-up method on host gives a provider object, and a looked-up
      // method on that provider gives the root ProductInfo.
      args = MemberLookup.args(managerKey);
      method = MemberLookup.method(-2304365026806055296L, handler);
      Object pluginManagerProvider;
      try {
        pluginManagerProvider = method.invoke(host, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(rootKey);
      method = MemberLookup.method(-2274047947974413580L, handler);
      ProductInfo root;
      try {
        root = (ProductInfo) method.invoke(pluginManagerProvider, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.rootDescriptor = root;
      // The provider collection is read from a field of host and walked with an iterator obtained
      // by a looked-up no-argument call.
      Object providers = MemberLookup.field(-2281030745457407663L, handler).get(host);
      args = MemberLookup.noArgs();
      method = MemberLookup.method(-2258661525486658603L, handler);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(providers, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass reads hasNext, then next, asks the ItemHandler for its ProductInfo and stores
      // the pair through a two-argument looked-up method on a field of this object. The loop ends
      // by return once hasNext is false. When isFirstCheck is true the do-while test fails after
      // one pass, so at most one provider is handled.
      do {
        args = MemberLookup.noArgs();
        method = MemberLookup.method(-2253173009627416436L, handler);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With an empty provider collection the constructor returns here on the first pass, and
        // nothing is stored.
        if (!hasNext) {
          return;
        }
        args = MemberLookup.noArgs();
        method = MemberLookup.method(-2253126293806082135L, handler);
        Object next;
        try {
          next = method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element must be an ItemHandler, or this cast throws ClassCastException, which ends
        // construction through the outer catch.
        ItemHandler plugin2 = (ItemHandler) next;
        args = MemberLookup.args((char) productHigh, productMid, (short) productLow);
        method = MemberLookup.method(-2281941756836182883L, handler);
        ProductInfo id;
        try {
          id = (ProductInfo) method.invoke(plugin2, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object entries = MemberLookup.field(-2304288432130181790L, handler).get(this);
        // The ProductInfo goes first as the key and the ItemHandler second as the value.
        args = MemberLookup.args(id, plugin2);
        method = MemberLookup.method(-2258179586642482311L, handler);
        try {
          method.invoke(entries, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (!isFirstCheck);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a first looked-up check with the (char, String, int, short) shape; outside strict mode
   * its result is returned as is. In strict mode a true first result returns true at once, and
   * otherwise a second check with the (String, long) shape decides, so strict mode returns first
   * OR second. For example, a false first and a true second give true in strict mode and false
   * outside it.
   */
  private static boolean checkLicense(long handler, String text) {
    try {
      long firstKey = handler ^ 0x75ea5eab93fbL;
      int firstHigh = (int) (firstKey >>> 48);
      int firstMid = (int) (firstKey << 16 >>> 32);
      int firstLow = (int) (firstKey << 48 >>> 48);
      long secondKey = handler ^ 0x1be60a4ea59cL;
      // Read once, so both branch points below see the same value.
      boolean isStrict = RuntimeFlags.isStrictCheck();
      Object[] args = MemberLookup.args((char) firstHigh, text, firstMid, (short) firstLow);
      Method method = MemberLookup.method(8792102674155203197L, handler);
      boolean result;
      try {
        result = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Outside strict mode the second check never runs, even when the first one fails.
      if (!isStrict) {
        return result;
      }
      if (result) {
        return true;
      }
      args = MemberLookup.args(text, secondKey);
      method = MemberLookup.method(8791613959867245374L, handler);
      try {
        result = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!isStrict) {
        return result;
      }
      if (result) {
        return true;
      }
      return false;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the Boolean from a static looked-up check, which gets a string from decodeString and
   * text. Its (String, long) shape matches the second check in checkLicense and the paid check in
   * the constructor.
   */
  private static boolean hasLicense(String text, long handler) {
    try {
      // Only the low 32 bits of handler reach decodeString.
      Object[] args = MemberLookup.args(decodeString(-1828688640 - -(char) -24413, -1828688640 - -(char) -1788, (int) handler), text);
      Method method = MemberLookup.method(-2313056755591221098L, handler);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fetches an ItemHandler through a field of this object, walks from it to a FeedbackNode and
   * then to an ActionNode, and asks a NodeBuilder for its status. Outside isFirstCheck, with a
   * non-negative handler, a true status counts only when the FeedbackNode is a
   * MissingCheckActionRequestGroup. In the other cases the raw status is returned.
   */
  private boolean needsPurchase(long handler) {
    try {
      long itemKey = handler ^ 0x4f7c6d7512d7L;
      long nodeKey = handler ^ 0x36c2dfa30e34L;
      long productKey = handler ^ 0x79acd47df6c9L;
      long builderKey = handler ^ 0x24a5a554f14dL;
      long statusKey = handler ^ 0x44299036ed55L;
      boolean isFirstCheck = RuntimeFlags.isFirstCheck();
      // The same field id supplies both the entry here and the builder factory used further down.
      Object requestService = MemberLookup.field(-8846355228838317450L, handler).get(this);
      Object[] args = MemberLookup.args(itemKey);
      Method method = MemberLookup.method(-8836538653275784560L, handler);
      ItemHandler entry;
      try {
        entry = (ItemHandler) method.invoke(requestService, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current = entry;
      // The FeedbackNode is fetched only for a positive handler; at that point a missing entry
      // returns false, unless isFirstCheck is set.
      if (handler > 0L) {
        if (!isFirstCheck && current == null) {
          return false;
        }
        args = MemberLookup.args(nodeKey);
        method = MemberLookup.method(-8840747315278388859L, handler);
        try {
          current = method.invoke(current, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      FeedbackNode actionCallback = (FeedbackNode) current;
      Object value = actionCallback;
      // The ActionNode is fetched only for a non-negative handler, and only when the node exists
      // or isFirstCheck is set.
      if (handler >= 0L && (isFirstCheck || value != null)) {
        args = MemberLookup.noArgs();
        method = MemberLookup.method(-8835823137291663182L, handler);
        try {
          value = method.invoke(value, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionNode actionRequest = (ActionNode) value;
      NodeBuilder builder;
      // With an action present, the builder is made from the entry's product, the FeedbackNode and
      // builderKey; without one, a shared NodeBuilder read from a static field is used.
      if (actionRequest != null) {
        Object builders = MemberLookup.field(-8846355228838317450L, handler).get(this);
        args = MemberLookup.args(productKey);
        method = MemberLookup.method(-8843541890194809019L, handler);
        Object product;
        try {
          product = method.invoke(entry, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberLookup.args(product, actionCallback, builderKey);
        method = MemberLookup.method(-8852134739125601304L, handler);
        try {
          builder = (NodeBuilder) method.invoke(builders, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        builder = (NodeBuilder) MemberLookup.field(-8827783021583243708L, handler).get(null);
      }
      // The builder's answer to the status check is unboxed, so a null Boolean throws
      // NullPointerException.
      args = MemberLookup.args(statusKey);
      method = MemberLookup.method(-8835692473080877942L, handler);
      boolean processLater;
      try {
        processLater = (Boolean) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For example, a true status with a plain FeedbackNode returns false here, while a
      // MissingCheckActionRequestGroup node returns true; a false status returns false either way.
      if (handler >= 0L && !isFirstCheck) {
        if (!processLater) {
          return false;
        }
        processLater = actionCallback instanceof MissingCheckActionRequestGroup;
      }
      return processLater;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks a looked-up method on this whether a purchase is required; under isFirstCheck that answer
   * is returned as is. When no purchase is required, it clears a boolean field and returns true
   * without showing anything. When one is required, it shows a yes/no dialog and both stores and
   * returns the user's answer.
   */
  @Override
  public boolean confirmPurchase(long handler) {
    try {
      long checkKey = handler ^ 0x7950c2bdba75L;
      long messageKey = handler ^ 0x562799b303cL;
      boolean isFirstCheck = RuntimeFlags.isFirstCheck();
      Object[] args = MemberLookup.args(checkKey);
      Method method = MemberLookup.method(4558254687968141660L, handler);
      boolean required;
      try {
        required = (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Under isFirstCheck no dialog is shown and the boolean field is left unchanged.
      if (isFirstCheck) {
        return required;
      }
      if (!required) {
        // This branch and the dialog branch write the same field id: false here, and the dialog
        // answer below.
        MemberLookup.field(4558333325905366661L, handler).setBoolean(this, false);
        return true;
      }
      // Each dialog text comes from the same static looked-up method, which gets a string from
      // decodeString, messageKey and an empty argument array. Four calls produce the title, the
      // message, the yes label and the no label, in that order.
      args = MemberLookup.args(decodeString(1059438810 - (char) -11417, 1059438810 - (char) -10512, (int) handler), messageKey,
          new Object[0]);
      method = MemberLookup.method(4547866940124891934L, handler);
      String suggestToPurchase;
      try {
        suggestToPurchase = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = MemberLookup.args(decodeString(1059438810 - (char) -11416, -1059438810 - -(char) -7319, (int) handler), messageKey,
          new Object[0]);
      method = MemberLookup.method(4547866940124891934L, handler);
      String message;
      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // yesNo takes the title first and the message second, so the order of the two lookups above
      // matters.
      MessageDialogBuilder.YesNo yesNo = MessageDialogBuilder.yesNo(suggestToPurchase, message);
      args = MemberLookup.args(decodeString(1059438810 - (char) -11419, 1059307740 + (char) -2328, (int) handler), messageKey,
          new Object[0]);
      method = MemberLookup.method(4547866940124891934L, handler);
      String purchase;
      try {
        purchase = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo yesText = yesNo.yesText(purchase);
      args = MemberLookup.args(decodeString(1059438810 - (char) -11418, 1059438810 - (char) -3807, (int) handler), messageKey,
          new Object[0]);
      method = MemberLookup.method(4547866940124891934L, handler);
      String noText;
      try {
        noText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // guessWindowAndAsk chooses a parent window itself and blocks until the user answers; it
      // returns true when the yes button is chosen.
      boolean result = yesText.noText(noText).guessWindowAndAsk();
      MemberLookup.field(4558333325905366661L, handler).setBoolean(this, result);
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a static looked-up step with a key derived from handler, but only when a boolean field
   * read from this object is true; otherwise the call does nothing.
   */
  @Override
  public void applyPurchase(long handler) {
    try {
      long actionKey = handler ^ 0x3c7ebb1c2c15L;
      // A false field makes the whole call a no-op, and no lookup of the step is made.
      if (MemberLookup.field(4577961526550531663L, handler).getBoolean(this)) {
        Object[] args = MemberLookup.args(actionKey);
        Method method = MemberLookup.method(4576810821909885386L, handler);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the long key from its three parts and returns the Boolean from a static looked-up
   * check, which gets a key derived from it. No field of this object is read.
   */
  @Override
  public boolean isAvailable(char keyHigh, int keyMid, short keyLow) {
    try {
      // Same packing as in verifyEntitlement: 16 high bits, 32 middle bits, 16 low bits.
      long handler = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] args = MemberLookup.args(handler ^ 0x6dd8111f21d5L);
      Method method = MemberLookup.method(1265336742722577708L, handler);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a ProductInfo read from a field of this object. Outside isFirstCheck, a null field
   * falls back to a looked-up method on this, called with a derived key.
   */
  @Override
  public ProductInfo getProduct(char keyHigh, int keyMid, short keyLow) {
    try {
      long handler = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long fallbackKey = handler ^ 0x7b0400a733bcL;
      boolean isFirstCheck = RuntimeFlags.isFirstCheck();
      ProductInfo product = (ProductInfo) MemberLookup.field(8087553447443766651L, handler).get(this);
      // Under isFirstCheck the field value is returned even when it is null, and no fallback runs.
      if (isFirstCheck) {
        return product;
      }
      if (product != null) {
        return product;
      }
      Object[] args = MemberLookup.args(fallbackKey);
      Method method = MemberLookup.method(8084219843895919105L, handler);
      try {
        return (ProductInfo) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a field of this object read by lookup id; the three key parts only pick the field and
   * its key, and nothing else is computed.
   */
  @Override
  @NotNull
  public ActionDescriptor getActionDescriptor(char keyHigh, int keyMid, short keyLow) {
    try {
      long handler = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      return (ActionDescriptor) MemberLookup.field(-2990993246918459407L, handler).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a field of this object by lookup id, with handler as the key; no check or fallback is
   * applied.
   */
  @Override
  public ProductInfo getRootProduct(long handler) {
    try {
      return (ProductInfo) MemberLookup.field(4864228886062104483L, handler).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a no-argument looked-up method on a field of this object, then passes what it returns to
   * a static looked-up method, and hands that Collection to the caller.
   */
  @Override
  public Collection getEntries(char keyHigh, int keyMid, short keyLow) {
    try {
      long handler = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object entries = MemberLookup.field(8461853778365915145L, handler).get(this);
      Object[] args = MemberLookup.noArgs();
      Method method = MemberLookup.method(8458546913075669712L, handler);
      Object values;
      try {
        values = method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second step gets the first step's result as its only argument.
      args = MemberLookup.args(values);
      method = MemberLookup.method(8447995341753840147L, handler);
      try {
        return (Collection) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a ComponentDescriptor for product. In strict mode the root product is answered by a
   * method on a holder field, and any other product is looked up among the stored entries. A null
   * entry gives null.
   */
  @Override
  public ComponentDescriptor getComponent(ProductInfo product, long handler) {
    try {
      long rootKey = handler ^ 0x6181d2f68487L;
      long defaultKey = handler ^ 0x756179eb5377L;
      long nodeKey = handler ^ 0x12664f0e4c04L;
      long statusKey = handler ^ 0x4f9274742c4bL;
      long paidKey = handler ^ 0x6cdc2a91a149L;
      int paidHigh = (int) (paidKey >>> 48);
      int paidMid = (int) (paidKey << 16 >>> 32);
      int paidLow = (int) (paidKey << 48 >>> 48);
      long componentKey = handler ^ 0x35bf7f6af9b7L;
      boolean isStrict = RuntimeFlags.isStrictCheck();
      Object[] args;
      Method method;
      Object current = product;
      if (isStrict) {
        args = MemberLookup.args(rootKey);
        method = MemberLookup.method(-4103920998606883526L, handler);
        ProductInfo root;
        try {
          root = (ProductInfo) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // product must be non-null here, or equals throws NullPointerException before any entry
        // lookup.
        if (current.equals(root)) {
          Object holder = MemberLookup.field(-4104104796888141754L, handler).get(this);
          args = MemberLookup.args(defaultKey);
          method = MemberLookup.method(-4104995701197039219L, handler);
          try {
            return (ComponentDescriptor) method.invoke(holder, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Not the root product: finds the ItemHandler stored for product. A product that was never
        // stored gives null, and then the method returns null.
        Object entries = MemberLookup.field(-4104778181144767889L, handler).get(this);
        args = MemberLookup.args(product);
        method = MemberLookup.method(-4104293342034378331L, handler);
        try {
          current = method.invoke(entries, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ItemHandler entry = (ItemHandler) current;
      if (entry != null) {
        // Three reads feed the descriptor: the entry's FeedbackNode, its status object, and that
        // status object's answer to a check keyed by the paid key parts.
        args = MemberLookup.args(nodeKey);
        method = MemberLookup.method(-4071395296104766539L, handler);
        FeedbackNode pluginCallback;
        try {
          pluginCallback = (FeedbackNode) method.invoke(entry, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberLookup.args(statusKey);
        method = MemberLookup.method(-4074869185608572468L, handler);
        Object status;
        try {
          status = method.invoke(entry, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberLookup.args((char) paidHigh, paidMid, (short) paidLow);
        method = MemberLookup.method(-4076566185648315430L, handler);
        boolean processLater;
        try {
          processLater = (Boolean) method.invoke(status, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // On this path the third constructor argument is true; product is passed back as given,
        // together with componentKey.
        return new ComponentDescriptor(product, pluginCallback, true, componentKey, processLater);
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reports whether descProduct's entry is active. In strict mode the root product is never
   * active, and a product without a stored entry is inactive when handler is positive. Otherwise
   * the entry's looked-up status Boolean is returned.
   */
  @Override
  public boolean isActive(long handler, ProductInfo descProduct) {
    try {
      long rootKey = handler ^ 0x40005b9f88daL;
      long statusKey = handler ^ 0x147784ad061cL;
      boolean isStrict = RuntimeFlags.isStrictCheck();
      Object[] args;
      Method method;
      Object current = descProduct;
      if (isStrict) {
        args = MemberLookup.args(rootKey);
        method = MemberLookup.method(-3794616826283148953L, handler);
        ProductInfo root;
        try {
          root = (ProductInfo) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // For example, a descProduct equal to the root returns false before any entry lookup is
        // made.
        if (current.equals(root)) {
          return false;
        }
        Object entries = MemberLookup.field(-3794911058859221454L, handler).get(this);
        args = MemberLookup.args(descProduct);
        method = MemberLookup.method(-3794353660807131656L, handler);
        try {
          current = method.invoke(entries, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ItemHandler entry = (ItemHandler) current;
      Object value = entry;
      // The status lookup needs a positive handler; in strict mode a missing entry returns false
      // before it.
      if (handler > 0L) {
        if (isStrict && value == null) {
          return false;
        }
        args = MemberLookup.args(statusKey);
        method = MemberLookup.method(-3802096760135203100L, handler);
        try {
          value = method.invoke(value, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean active = (Boolean) value;
      if (!isStrict) {
        return active;
      }
      if (!active) {
        return false;
      }
      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the component collection for rootProductInfo. Outside isFirstCheck, the root product's
   * holder is read from a nested field, and any other product's holder comes from the stored
   * entries. Under isFirstCheck, rootProductInfo itself is cast to the holder.
   */
  @Override
  @NotNull
  public Collection getComponents(ProductInfo rootProductInfo, long entitlementHandler) {
    try {
      long rootKey = entitlementHandler ^ 0x572eccd03682L;
      long componentsKey = entitlementHandler ^ 0x1c28a3aeedaL;
      boolean isFirstCheck = RuntimeFlags.isFirstCheck();
      Object[] args;
      Method method;
      ComponentHolder componentHolder;
      Object current = rootProductInfo;
      if (!isFirstCheck) {
        args = MemberLookup.args(rootKey);
        method = MemberLookup.method(8434898193260709695L, entitlementHandler);
        ProductInfo root;
        try {
          root = (ProductInfo) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The root product has no entry of its own, so its holder is read as a field of the object
        // held in another field of this.
        if (current.equals(root)) {
          Object attention = MemberLookup.field(8434816323076735555L, entitlementHandler).get(this);
          componentHolder = (ComponentHolder) MemberLookup.field(8435963255014455968L, entitlementHandler).get(attention);
        } else {
          Object entries = MemberLookup.field(8434630022403268714L, entitlementHandler).get(this);
          args = MemberLookup.args(rootProductInfo);
          method = MemberLookup.method(8435145742060680096L, entitlementHandler);
          try {
            current = method.invoke(entries, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          componentHolder = (ComponentHolder) current;
        }
      } else {
        componentHolder = (ComponentHolder) current;
      }
      Collection components;
      Object value = componentHolder;
      // With a positive key, outside isFirstCheck and with no holder, the list from a static
      // no-argument method is used in place of the holder's components.
      if (entitlementHandler > 0L && !isFirstCheck && value == null) {
        args = MemberLookup.noArgs();
        method = MemberLookup.method(8465620687445314302L, entitlementHandler);
        try {
          components = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // A positive key asks the holder for its components with componentsKey.
        if (entitlementHandler > 0L) {
          args = MemberLookup.args(componentsKey);
          method = MemberLookup.method(8451240057987538793L, entitlementHandler);
          try {
            value = method.invoke(value, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        components = (Collection) value;
      }
      return components;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds the holder for descProduct and may check and update its state for reqAction. When
   * reqAction is a FreePluginMarker in strict mode, up to three extra checks run. Otherwise a
   * NodeBuilder is built, and if it reports active, history may be recorded, reqAction attached to
   * the holder, and a refresh and reset run. The returned descriptor comes from a looked-up method
   * on this, called with descProduct and resultKey.
   */
  @Override
  public ComponentDescriptor resolveComponent(ProductInfo descProduct, FeedbackNode reqAction, long licenseState) {
    try {
      long rootKey = licenseState ^ 0x4c2184ba1218L;
      long legacyKey = licenseState ^ 0x6108577fa754L;
      long productKey = licenseState ^ 0x3eb2046b148bL;
      int productHigh = (int) (productKey >>> 48);
      int productMid = (int) (productKey << 16 >>> 32);
      int productLow = (int) (productKey << 48 >>> 48);
      long buildKey = licenseState ^ 0x15d295a89abfL;
      long resetKey = licenseState ^ 0x9c3634dcd34L;
      int resetHigh = (int) (resetKey >>> 48);
      int resetMid = (int) (resetKey << 16 >>> 32);
      int resetLow = (int) (resetKey << 48 >>> 48);
      long holderKey = licenseState ^ 0x70a8129c2266L;
      long builderKey = licenseState ^ 0x2da163b525e2L;
      long entryBuilderKey = licenseState ^ 0x681c3f682663L;
      long statusKey = licenseState ^ 0x4d2d56d739faL;
      long recordKey = licenseState ^ 0xc39a351a64aL;
      long attachKey = licenseState ^ 0x7ee51214e0afL;
      long refreshKey = licenseState ^ 0x55c3679f8016L;
      int refreshHigh = (int) (refreshKey >>> 48);
      int refreshMid = (int) (refreshKey << 16 >>> 32);
      int refreshLow = (int) (refreshKey << 48 >>> 48);
      long resultKey = licenseState ^ 0x2da0564c969fL;
      boolean isStrict = RuntimeFlags.isStrictCheck();
      // The root comparison and the entry lookup both happen up front, so every branch below uses
      // the same equalRoots and entry.
      Object[] args = MemberLookup.args(rootKey);
      Method method = MemberLookup.method(5878565547599831973L, licenseState);
      ProductInfo rootDescriptor;
      try {
        rootDescriptor = (ProductInfo) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equalRoots = descProduct.equals(rootDescriptor);
      Object entries = MemberLookup.field(5879388145972872432L, licenseState).get(this);
      args = MemberLookup.args(descProduct);
      method = MemberLookup.method(5878802058609874746L, licenseState);
      Object found;
      try {
        found = method.invoke(entries, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemHandler entry = (ItemHandler) found;
      ComponentHolder holder;
      // Only the root product may lack an entry: for it the holder is read as a field of the
      // object in a field of this. A non-root product without an entry keeps a null holder.
      if (entry == null && equalRoots) {
        Object attention = MemberLookup.field(5878437551622973145L, licenseState).get(this);
        holder = (ComponentHolder) MemberLookup.field(5875109462905740858L, licenseState).get(attention);
      } else {
        holder = entry;
      }
      Object target;
      // The labelled blocks work as jumps. break checked goes to target = this and then the final
      // lookup, break invoked skips only that assignment, and break completed skips the final
      // lookup.
      completed:
      {
        invoked:
        {
          checked:
          {
            boolean packageReq;
            decided:
            {
              // A positive licenseState with no holder skips all checks and updates and goes
              // straight to the final lookup.
              if (licenseState > 0L && holder == null) {
                break checked;
              }
              // When licenseState is negative or strict mode is off, break decided keeps this
              // instanceof result, and that result alone chooses the builder below. Strict mode
              // with a non-negative key instead sends FreePluginMarker requests through the extra
              // checks.
              packageReq = reqAction instanceof FreePluginMarker;
              if (licenseState < 0L || !isStrict || licenseState < 0L) {
                break decided;
              }
              // Three looked-up checks run in turn on a field object: one with legacyKey, one on a
              // value derived from descProduct, and one on the holder against the IDE build time
              // as a Date. Any false check jumps to the final lookup; if all three pass, a reset
              // call follows before it.
              if (packageReq) {
                target = this;
                if (!isStrict) {
                  break invoked;
                }
                Object attention = MemberLookup.field(5878437551622973145L, licenseState).get(target);
                args = MemberLookup.args(legacyKey);
                method = MemberLookup.method(5893346259898386922L, licenseState);
                boolean isLegacy;
                try {
                  isLegacy = (Boolean) method.invoke(attention, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!isLegacy) {
                  break checked;
                }
                target = this;
                if (!isStrict) {
                  break invoked;
                }
                attention = MemberLookup.field(5878437551622973145L, licenseState).get(target);
                args = MemberLookup.args((char) productHigh, productMid, (short) productLow);
                method = MemberLookup.method(5895136452138360150L, licenseState);
                Object excDescriptor;
                try {
                  excDescriptor = method.invoke(descProduct, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = MemberLookup.args(excDescriptor);
                method = MemberLookup.method(5874257909769341344L, licenseState);
                try {
                  isLegacy = (Boolean) method.invoke(attention, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!isLegacy) {
                  break checked;
                }
                target = this;
                if (licenseState < 0L) {
                  break completed;
                }
                if (!isStrict) {
                  break invoked;
                }
                attention = MemberLookup.field(5878437551622973145L, licenseState).get(target);
                // The build time comes from the shadow ApplicationInfoImpl instance, converted
                // through Instant to epoch milliseconds so it can be used for a java.util.Date.
                args = MemberLookup.args(holder, buildKey,
                    new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant().toEpochMilli()));
                method = MemberLookup.method(5875713631727905051L, licenseState);
                try {
                  isLegacy = (Boolean) method.invoke(attention, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!isLegacy) {
                  break checked;
                }
                attention = MemberLookup.field(5878437551622973145L, licenseState).get(this);
                args = MemberLookup.args((char) resetHigh, resetMid, (short) resetLow);
                method = MemberLookup.method(5905084141366939024L, licenseState);
                try {
                  method.invoke(attention, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (isStrict) {
                  break checked;
                }
              }
              // Strict mode, a non-negative key and not a FreePluginMarker: the root product
              // builds from its holder's component root, and any other product builds from its
              // entry.
              packageReq = equalRoots;
            }
            NodeBuilder architectureName;
            // The root-path builder gets the holder's component root, reqAction and builderKey;
            // the other path gets the entry, reqAction, entryBuilderKey and null.
            if (packageReq) {
              Object attention = MemberLookup.field(5878437551622973145L, licenseState).get(this);
              args = MemberLookup.args(holderKey);
              method = MemberLookup.method(5902640785094282218L, licenseState);
              Object componentRoot;
              try {
                componentRoot = method.invoke(holder, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = MemberLookup.args(componentRoot, reqAction, builderKey);
              method = MemberLookup.method(5875490376900685639L, licenseState);
              try {
                architectureName = (NodeBuilder) method.invoke(attention, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } else {
              Object attention = MemberLookup.field(5878437551622973145L, licenseState).get(this);
              args = MemberLookup.args(entry, reqAction, entryBuilderKey, null);
              method = MemberLookup.method(5904980146738863303L, licenseState);
              try {
                architectureName = (NodeBuilder) method.invoke(attention, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Only an active builder leads to the updates; an inactive one goes straight to the
            // final lookup.
            args = MemberLookup.args(statusKey);
            method = MemberLookup.method(5894747396944574501L, licenseState);
            boolean active;
            try {
              active = (Boolean) method.invoke(architectureName, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (active) {
              args = MemberLookup.noArgs();
              method = MemberLookup.method(5895159889393376285L, licenseState);
              ActionNode action;
              try {
                action = (ActionNode) method.invoke(reqAction, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The nested blocks order four steps: record history, attach reqAction to the
              // holder, refresh, then reset. Each break starts later in that order: break attached
              // skips the recording, break refreshed also skips the attaching, and break reset
              // runs only the reset.
              reset:
              {
                refreshed:
                {
                  attached:
                  {
                    // With a non-negative key and strict mode off, only the reset runs. For
                    // example, a strict call with a negative key refreshes and resets without
                    // attaching. Recording needs strict mode, equalRoots, a positive key, the
                    // shared static builder and a non-null action.
                    boolean record = isStrict;
                    if (licenseState >= 0L) {
                      if (!record) {
                        break reset;
                      }
                      record = equalRoots;
                    }
                    if (!record) {
                      break attached;
                    }
                    if (licenseState <= 0L) {
                      break refreshed;
                    }
                    // Identity comparison: a builder that is not the very object held in the
                    // static field skips the recording.
                    if (architectureName != (NodeBuilder) MemberLookup.field(5897619774832969111L, licenseState).get(null)) {
                      break attached;
                    }
                    if (licenseState <= 0L) {
                      break refreshed;
                    }
                    if (action == null) {
                      break attached;
                    }
                    Object attention = MemberLookup.field(5878437551622973145L, licenseState).get(this);
                    Object history = MemberLookup.field(5892494839031332487L, licenseState).get(attention);
                    args = MemberLookup.args((char) productHigh, productMid, (short) productLow);
                    method = MemberLookup.method(5895136452138360150L, licenseState);
                    Object componentContainer;
                    try {
                      componentContainer = method.invoke(descProduct, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // Each history record carries recordKey, the value derived from descProduct,
                    // the action and the current time.
                    args = MemberLookup.args(recordKey, componentContainer, action, new Date());
                    method = MemberLookup.method(5898402898454095314L, licenseState);
                    try {
                      method.invoke(history, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // reqAction is attached to the holder with true as the third argument.
                  args = MemberLookup.args(attachKey, reqAction, true);
                  method = MemberLookup.method(5896070297193058732L, licenseState);
                  try {
                    method.invoke(holder, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Object attention = MemberLookup.field(5878437551622973145L, licenseState).get(this);
                // The refresh call gets its key parts mixed with true and null, in the looked-up
                // method's parameter order.
                args = MemberLookup.args((char) refreshHigh, true, refreshMid, null, (short) refreshLow);
                method = MemberLookup.method(5891017249421663935L, licenseState);
                try {
                  method.invoke(attention, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object attention = MemberLookup.field(5878437551622973145L, licenseState).get(this);
              args = MemberLookup.args((char) resetHigh, resetMid, (short) resetLow);
              method = MemberLookup.method(5905084141366939024L, licenseState);
              try {
                method.invoke(attention, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          // Reached when checked ends or is broken out of, so the final lookup is made on this.
          target = this;
        }
        args = MemberLookup.args(descProduct, resultKey);
        method = MemberLookup.method(5880050986558928296L, licenseState);
        try {
          target = method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ComponentDescriptor) target;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gives a display name for productHandler with a fixed key in place of one from the caller. In
   * strict mode the root product's name comes from a field of this, other products go through
   * their stored entry to an item and its name, and a null result falls back to a looked-up method
   * on productHandler. Outside strict mode no fallback runs.
   */
  @Override
  public String getDisplayName(ProductInfo productHandler) {
    try {
      // A fixed key, so every call derives the same sub-keys and makes the same lookups.
      long handler = 23287840497638L;
      long rootKey = handler ^ 0x3fee5f489dbcL;
      long itemKey = handler ^ 0x11fdf9ca3570L;
      long nameKey = handler ^ 0x26a51f6aee8eL;
      long fallbackKey = handler ^ 0x6c3f31ac06ecL;
      boolean isStrict = RuntimeFlags.isStrictCheck();
      Object[] args;
      Method method;
      String name = null;
      resolved:
      {
        Object current = productHandler;
        if (isStrict) {
          args = MemberLookup.args(rootKey);
          method = MemberLookup.method(-2436253919014605823L, handler);
          ProductInfo root;
          try {
            root = (ProductInfo) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (current.equals(root)) {
            name = (String) MemberLookup.field(-2432333370731859740L, handler).get(this);
            break resolved;
          }
          Object entries = MemberLookup.field(-2435396739706287276L, handler).get(this);
          args = MemberLookup.args(productHandler);
          method = MemberLookup.method(-2435954143363049314L, handler);
          try {
            current = method.invoke(entries, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ItemHandler entry = (ItemHandler) current;
        // In strict mode a product with no stored entry leaves name null, which triggers the
        // fallback below.
        if (isStrict && entry == null) {
          break resolved;
        }
        args = MemberLookup.args(itemKey);
        method = MemberLookup.method(-2429561710191593225L, handler);
        Object item;
        try {
          item = method.invoke(entry, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = MemberLookup.args(nameKey);
        method = MemberLookup.method(-2426574698863432397L, handler);
        try {
          name = (String) method.invoke(item, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Outside strict mode the name from the item chain is returned as is, null included.
      if (!isStrict) {
        return name;
      }
      if (name != null) {
        return name;
      }
      args = MemberLookup.args(fallbackKey);
      method = MemberLookup.method(-2421860983050194751L, handler);
      try {
        return (String) method.invoke(productHandler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Works on the components that a looked-up method on this returns for rootBuilder, in two
   * passes. In strict mode with a negative keyLow and a positive keyMid, the first pass asks each
   * component to prepare and skips any that throws. The second pass applies each one, checks its
   * action, and stops at the first unaccepted one after reporting it to a reject method on this. A
   * finish call on an owner field follows, and the static disable step may then run for the root
   * product.
   */
  @Override
  public void applyComponents(ProductInfo rootBuilder, char keyHigh, int keyMid, short keyLow) {
    try {
      long handler = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long rootKey = handler ^ 0x45355799d724L;
      long componentsKey = handler ^ 0x121b9b49e1a6L;
      long prepareKey = handler ^ 0x7bf1e6e7f02cL;
      long applyKey = handler ^ 0x787ae28ebcc2L;
      long actionKey = handler ^ 0x7d5e686272efL;
      long rejectKey = handler ^ 0x914d323c53cL;
      long finishKey = handler ^ 0xd7b06e0808L;
      int finishHigh = (int) (finishKey >>> 48);
      int finishMid = (int) (finishKey << 16 >>> 32);
      int finishLow = (int) (finishKey << 48 >>> 48);
      long disableKey = handler ^ 0x1efcf77a8739L;
      boolean isStrict = RuntimeFlags.isStrictCheck();
      Object[] args = MemberLookup.args(rootKey);
      Method method = MemberLookup.method(-7734697971183622503L, handler);
      ProductInfo root;
      try {
        root = (ProductInfo) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Computed before the passes, so the failure handler and the final disable step test the
      // same value.
      boolean isRoot = rootBuilder.equals(root);
      boolean disable;
      finished:
      {
        skipped:
        {
          iterated:
          {
            // Any exception from either pass still triggers the finish call on the owner field
            // before it is rethrown, and also the static disable step when keyMid is positive and
            // rootBuilder is the root product.
            try {
              args = MemberLookup.args(rootBuilder, componentsKey);
              method = MemberLookup.method(-7734771669244154328L, handler);
              Collection plugins;
              try {
                plugins = (Collection) method.invoke(this, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = MemberLookup.noArgs();
              method = MemberLookup.method(-7711252508832352470L, handler);
              Object iterator;
              try {
                iterator = (Iterator) method.invoke(plugins, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Outer loop of the first pass, one element per round; once hasNext turns false,
              // stage 1 starts the second pass.
              while (true) {
                args = MemberLookup.noArgs();
                method = MemberLookup.method(-7776208308724659166L, handler);
                boolean hasNext;
                try {
                  hasNext = (Boolean) method.invoke(iterator, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object element = null;
                int stage;
                if (hasNext) {
                  args = MemberLookup.noArgs();
                  method = MemberLookup.method(-7776294641322237177L, handler);
                  try {
                    element = method.invoke(iterator, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  stage = 0;
                } else {
                  stage = 1;
                }
                while (true) {
                  boolean more = false;
                  int step;
                  prepared:
                  {
                    if (stage == 0) {
                      FeedbackNode result = (FeedbackNode) element;
                      failed:
                      {
                        // The catch also covers the lookup of the prepare method, not only the
                        // call itself, so a failing lookup skips that component too.
                        try {
                          args = MemberLookup.args(prepareKey);
                          method = MemberLookup.method(-7733910269677282258L, handler);
                          try {
                            method.invoke(result, args);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (Throwable e) {
                          // a component that fails to prepare is skipped
                          break failed;
                        }
                        // In strict mode both success and failure leave the inner loop at the
                        // break below, so the outer loop moves on to the next element.
                        more = isStrict;
                        if (keyHigh < '\0') {
                          step = 1;
                          break prepared;
                        }
                        if (!more) {
                          step = 0;
                          break prepared;
                        }
                      }
                      if (!isStrict) {
                        stage = 1;
                        continue;
                      }
                      break;
                    }
                    // Stage 1 takes a fresh iterator from the same collection, so the second pass
                    // sees every element again from the start.
                    args = MemberLookup.noArgs();
                    method = MemberLookup.method(-7711252508832352470L, handler);
                    try {
                      element = (Iterator) method.invoke(plugins, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (keyMid <= 0) {
                      stage = 0;
                      continue;
                    }
                    iterator = element;
                    step = 0;
                  }
                  // Second-pass loop: a round with step 0 reads hasNext into more, and the next
                  // round with step set applies the element that follows.
                  while (true) {
                    if (step != 0) {
                      if (more) {
                        args = MemberLookup.noArgs();
                        method = MemberLookup.method(-7776294641322237177L, handler);
                        Object next;
                        try {
                          next = method.invoke(iterator, args);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        FeedbackNode result = (FeedbackNode) next;
                        // The component is applied first, and its ActionNode is read afterwards to
                        // check acceptance.
                        args = MemberLookup.args(applyKey);
                        method = MemberLookup.method(-7715027757081409323L, handler);
                        try {
                          method.invoke(result, args);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        args = MemberLookup.noArgs();
                        method = MemberLookup.method(-7713582336648963807L, handler);
                        ActionNode action;
                        try {
                          action = (ActionNode) method.invoke(result, args);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        disable = isStrict;
                        if (keyLow >= 0) {
                          break finished;
                        }
                        if (!disable) {
                          break skipped;
                        }
                        proceed:
                        {
                          Object value = action;
                          // In strict mode a component without an action counts as neither
                          // accepted nor rejected, and the pass goes on to the next element.
                          if (keyLow <= 0) {
                            if (isStrict && value == null) {
                              break proceed;
                            }
                            args = MemberLookup.args(actionKey);
                            method = MemberLookup.method(-7723979317550300715L, handler);
                            try {
                              value = method.invoke(value, args);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                          boolean accepted = (Boolean) value;
                          // An unaccepted component is passed, with rootBuilder and rejectKey, to
                          // a reject method on this. In strict mode the unlabelled break then ends
                          // the second pass, so later components are not applied.
                          if (!accepted) {
                            args = MemberLookup.args(rootBuilder, result, rejectKey);
                            method = MemberLookup.method(-7734541024535891575L, handler);
                            try {
                              method.invoke(this, args);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (isStrict) {
                              break;
                            }
                          }
                        }
                        if (!isStrict) {
                          break;
                        }
                        // Accepted components loop back to read hasNext again.
                        step = 0;
                        continue;
                      }
                      break;
                    }
                    args = MemberLookup.noArgs();
                    method = MemberLookup.method(-7776208308724659166L, handler);
                    try {
                      more = (Boolean) method.invoke(iterator, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    step = 1;
                  }
                  break iterated;
                }
              }
            } catch (Throwable failure) {
              // Failure path: the same finish call as on the normal path runs before the exception
              // is rethrown.
              Object owner = MemberLookup.field(-7734810477394517019L, handler).get(this);
              args = MemberLookup.args((char) finishHigh, finishMid, (short) finishLow);
              method = MemberLookup.method(-7723924420471043924L, handler);
              try {
                method.invoke(owner, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // For example, with keyMid 5 and rootBuilder equal to the root product, the static
              // disable step also runs before the exception goes on to the caller.
              if (keyMid > 0 && isRoot) {
                args = MemberLookup.args(disableKey);
                method = MemberLookup.method(-7734866716794250522L, handler);
                try {
                  method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              throw failure;
            }
          }
          // Normal end of the second pass: the owner's finish call with the finish key parts.
          Object owner = MemberLookup.field(-7734810477394517019L, handler).get(this);
          args = MemberLookup.args((char) finishHigh, finishMid, (short) finishLow);
          method = MemberLookup.method(-7723924420471043924L, handler);
          try {
            method.invoke(owner, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        disable = isStrict;
      }
      // With a negative keyLow, a run outside strict mode returns here, and a strict run lets
      // isRoot decide, so only the root product triggers the static disable step. With a
      // non-negative keyLow, the strict flag alone decides.
      if (keyLow < 0) {
        if (!disable) {
          return;
        }
        disable = isRoot;
      }
      if (disable) {
        args = MemberLookup.args(disableKey);
        method = MemberLookup.method(-7734866716794250522L, handler);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses between posting notifyRestart to the application and handing reloadPlugins to the app
   * executor. If either of two boolean fields is set outside isFirstCheck, the entry's negated
   * builder status decides, and the flag value stands when no entry exists. A true result posts
   * the notification and returns. Otherwise a verify request may first complete
   * StartupUtil.isInitialStart with false, and then reloadPlugins(verify) is passed on.
   */
  @Override
  public void refreshLicenseState(boolean verify, long handler) {
    try {
      long itemKey = handler ^ 0x10cd2b4d3d52L;
      long nodeKey = handler ^ 0x6973999b21b1L;
      long productKey = handler ^ 0x261d9245d94cL;
      long builderKey = handler ^ 0x7b14e36cdec8L;
      long statusKey = handler ^ 0x1b98d60ec2d0L;
      boolean isFirstCheck = RuntimeFlags.isFirstCheck();
      Object[] args;
      Method method;
      evaluated:
      {
        boolean flagged;
        decided:
        {
          raised:
          {
            // The two flags are read in order; if either one is set an update check is made, and
            // if both are clear the code goes straight to the startup step below.
            flagged = MemberLookup.field(-6143100400410295316L, handler).getBoolean(this);
            if (isFirstCheck) {
              break decided;
            }
            if (flagged) {
              break raised;
            }
            flagged = MemberLookup.field(-6142981205318432732L, handler).getBoolean(this);
            if (isFirstCheck) {
              break decided;
            }
            if (flagged) {
              break raised;
            }
            break evaluated;
          }
          flagged = true;
        }
        boolean needsUpdate = flagged;
        Object owner = MemberLookup.field(-6143418435958989325L, handler).get(this);
        args = MemberLookup.args(itemKey);
        method = MemberLookup.method(-6135290993793772267L, handler);
        ItemHandler entry;
        try {
          entry = (ItemHandler) method.invoke(owner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        checked:
        {
          Object current = entry;
          if (handler >= 0L) {
            // No entry outside isFirstCheck: needsUpdate keeps the flag value, so a set flag alone
            // posts the notification.
            if (!isFirstCheck && current == null) {
              break checked;
            }
            args = MemberLookup.args(nodeKey);
            method = MemberLookup.method(-6140090084811092480L, handler);
            try {
              current = method.invoke(current, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          FeedbackNode node = (FeedbackNode) current;
          Object value = node;
          if (handler > 0L && (isFirstCheck || value != null)) {
            args = MemberLookup.noArgs();
            method = MemberLookup.method(-6132347867111250121L, handler);
            try {
              value = method.invoke(value, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          ActionNode action = (ActionNode) value;
          NodeBuilder builder;
          if (action != null) {
            Object builders = MemberLookup.field(-6143418435958989325L, handler).get(this);
            args = MemberLookup.args(productKey);
            method = MemberLookup.method(-6142854706761895744L, handler);
            Object product;
            try {
              product = method.invoke(entry, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = MemberLookup.args(product, node, builderKey);
            method = MemberLookup.method(-6150868243922955155L, handler);
            try {
              builder = (NodeBuilder) method.invoke(builders, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            builder = (NodeBuilder) MemberLookup.field(-6127088278937646655L, handler).get(null);
          }
          args = MemberLookup.args(statusKey);
          method = MemberLookup.method(-6132760080395549937L, handler);
          boolean status;
          try {
            status = (Boolean) method.invoke(builder, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Outside isFirstCheck the status is negated, so a false builder status means an update
          // is needed.
          if (!isFirstCheck) {
            status = !status;
          }
          needsUpdate = status;
        }
        // On this path a non-positive handler stops the call here, so neither a notification nor a
        // reload happens.
        if (handler <= 0L) {
          return;
        }
        if (needsUpdate) {
          Application application = ApplicationManager.getApplication();
          // notifyRestart is passed as a method reference bound to this controller, through a
          // looked-up method on the application.
          args = MemberLookup.args((Runnable) this::notifyRestart);
          method = MemberLookup.method(-6147537131258909206L, handler);
          try {
            method.invoke(application, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      // Read once into a local, so the null test and the completion below use the same instance.
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      pending:
      {
        // Outside isFirstCheck, with a non-negative key, only a verify request can complete the
        // startup deferred.
        boolean proceed = isFirstCheck;
        if (handler >= 0L) {
          if (proceed) {
            return;
          }
          proceed = verify;
        }
        if (!proceed) {
          break pending;
        }
        CompletableDeferred deferred = isInitialStart;
        if (handler > 0L && !isFirstCheck) {
          if (deferred == null) {
            break pending;
          }
          deferred = isInitialStart;
        }
        // The deferred is completed with false only when it is not completed yet. For example,
        // verify set on a fresh start completes it, and a later call finds it completed and leaves
        // it alone.
        boolean completed = deferred.isCompleted();
        if (isFirstCheck || completed) {
          break pending;
        }
        isInitialStart.complete(false);
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // reloadPlugins(verify) is wrapped in a Runnable and passed to a looked-up method of the app
      // executor service, so verify is captured at posting time.
      args = MemberLookup.args((Runnable) () -> reloadPlugins(verify));
      method = MemberLookup.method(-6189318520368694790L, handler);
      try {
        method.invoke(appExecutorService, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the plugin list and acts on the difference. Outside isFirstCheck it first starts a
   * state object got from the manager, and with verify it cancels and finishes early when a static
   * check fails. It then filters the manager's products with acceptsAction, decides what to do
   * with the active entry, sends the new list back, and restarts, refreshes or loads paid plugins
   * depending on what changed. A finish call on the manager runs after the normal paths and after
   * failures caught from those steps.
   */
  private void reloadPlugins(boolean verify) {
    try {
      // A fixed key, so every run derives the same sub-keys and makes the same lookups.
      long handler = 7945577612345L;
      long stateKey = handler ^ 0x3e01c3995c16L;
      int stateHigh = (int) (stateKey >>> 48);
      int stateMid = (int) (stateKey << 16 >>> 32);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long startKey = handler ^ 0x453074cf3a43L;
      long checkKey = handler ^ 0x1e86d474f5baL;
      long cancelKey = handler ^ 0x490808c72c9cL;
      int cancelHigh = (int) (cancelKey >>> 48);
      int cancelMid = (int) (cancelKey << 16 >>> 32);
      int cancelLow = (int) (cancelKey << 48 >>> 48);
      long activeEntryKey = handler ^ 0x27a096475203L;
      long filterKey = handler ^ 0x341b5a4c146dL;
      int filterHigh = (int) (filterKey >>> 48);
      int filterMid = (int) (filterKey << 16 >>> 32);
      int filterLow = (int) (filterKey << 48 >>> 48);
      long descriptorKey = handler ^ 0x3ea1feb2eafL;
      long paidKey = handler ^ 0x3393ed84e1aaL;
      long defaultKey = handler ^ 0x992e30ec731L;
      int defaultHigh = (int) (defaultKey >>> 48);
      int defaultMid = (int) (defaultKey << 16 >>> 32);
      int defaultLow = (int) (defaultKey << 48 >>> 48);
      long idKey = handler ^ 0x360bc152d528L;
      int idHigh = (int) (idKey >>> 48);
      int idMid = (int) (idKey << 16 >>> 32);
      int idLow = (int) (idKey << 48 >>> 48);
      long updateKey = handler ^ 0x25f2dc41c7a9L;
      long restartKey = handler ^ 0x1e902f535b01L;
      long scheduleKey = handler ^ 0x1fdf1a40b8d7L;
      long refreshKey = handler ^ 0x2fe27e6bebc0L;
      long activeKey = handler ^ 0x5e1e24914ee0L;
      long loadKey = handler ^ 0x542682c7fdd4L;
      long notifyKey = handler ^ 0x5ec0f094ab6aL;
      long finishKey = handler ^ 0x59e0e0ef2216L;
      boolean isFirstCheck = RuntimeFlags.isFirstCheck();
      // The manager is read here and again after the verify step, before it is asked for the
      // active entry.
      PluginManagerHost manager = (PluginManagerHost) MemberLookup.field(-4184118833233104222L, handler).get(this);
      Object[] args;
      Method method;
      done:
      {
        Throwable failure;
        failed:
        {
          if (!isFirstCheck) {
            args = MemberLookup.args((char) stateHigh, stateMid, (short) stateLow);
            method = MemberLookup.method(-4214059739180446898L, handler);
            Object state;
            try {
              state = method.invoke(manager, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The state is started outside the inner try, so an exception while starting it skips
            // the finish call below.
            args = MemberLookup.args(startKey);
            method = MemberLookup.method(-4213969278341429499L, handler);
            try {
              method.invoke(state, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              if (verify) {
                args = MemberLookup.args(checkKey);
                method = MemberLookup.method(-4188327523038170813L, handler);
                boolean valid;
                try {
                  valid = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A failed check cancels through the owner and, outside isFirstCheck, jumps
                // straight to the finish call without touching the plugin list.
                if (!valid) {
                  Object owner = MemberLookup.field(-4184118833233104222L, handler).get(this);
                  args = MemberLookup.args((char) cancelHigh, cancelMid, (short) cancelLow);
                  method = MemberLookup.method(-4204973032752454361L, handler);
                  try {
                    method.invoke(owner, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!isFirstCheck) {
                    break done;
                  }
                }
              }
              manager = (PluginManagerHost) MemberLookup.field(-4184118833233104222L, handler).get(this);
            } catch (Throwable e) {
              failure = e;
              break failed;
            }
          }
          try {
            args = MemberLookup.args(activeEntryKey);
            method = MemberLookup.method(-4212512490962109884L, handler);
            ItemHandler active;
            try {
              active = (ItemHandler) method.invoke(manager, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object owner = MemberLookup.field(-4184118833233104222L, handler).get(this);
            // The acceptsAction filter goes to the owner with false, in the looked-up method's
            // parameter order, among the filter key parts.
            args = MemberLookup.args((char) filterHigh, false, filterMid,
                (Predicate<ActionNode>) PaidPluginController::acceptsAction, (short) filterLow);
            method = MemberLookup.method(-4198910516562130236L, handler);
            Collection products;
            try {
              products = (Collection) method.invoke(owner, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The owner's result is copied into a new ArrayList, so the steps below work on a list
            // that belongs to this call.
            ArrayList list = new ArrayList<>(products);
            boolean changed = false;
            boolean wasActive;
            // A null active entry counts as not being in the list.
            if (active == null) {
              wasActive = false;
            } else {
              args = MemberLookup.args(active);
              method = MemberLookup.method(-4187832106431596504L, handler);
              try {
                wasActive = (Boolean) method.invoke(list, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            boolean result;
            computed:
            {
              updated:
              {
                decided:
                {
                  // A non-null active entry missing from the filtered list skips the static check
                  // when its descriptor passes the paid check. In every other case the static
                  // check with the default key parts decides whether the list counts as changed.
                  fallback:
                  {
                    result = wasActive;
                    if (isFirstCheck) {
                      break decided;
                    }
                    if (result || active == null) {
                      break fallback;
                    }
                    args = MemberLookup.args(descriptorKey);
                    method = MemberLookup.method(-4208784925190347992L, handler);
                    Object activeDescriptor;
                    try {
                      activeDescriptor = method.invoke(active, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    args = MemberLookup.args(paidKey);
                    method = MemberLookup.method(-4185711727840734300L, handler);
                    try {
                      result = (Boolean) method.invoke(activeDescriptor, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (isFirstCheck) {
                      break computed;
                    }
                    if (result) {
                      break updated;
                    }
                  }
                  args = MemberLookup.args((char) defaultHigh, defaultMid, false, (short) defaultLow);
                  method = MemberLookup.method(-4184662303475665002L, handler);
                  try {
                    result = (Boolean) method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (isFirstCheck) {
                  break computed;
                }
                if (!result) {
                  break updated;
                }
                // The static check passed, so the list counts as changed. An active entry that was
                // in the list is also passed to a looked-up list method, and its plugin is
                // disabled through PluginManagerCore.
                changed = true;
                result = wasActive;
                if (isFirstCheck) {
                  break computed;
                }
                if (result) {
                  args = MemberLookup.args(active);
                  method = MemberLookup.method(-4188269102493490258L, handler);
                  try {
                    method.invoke(list, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  args = MemberLookup.args(descriptorKey);
                  method = MemberLookup.method(-4208784925190347992L, handler);
                  Object activeDescriptor;
                  try {
                    activeDescriptor = method.invoke(active, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  args = MemberLookup.args((char) idHigh, idMid, (short) idLow);
                  method = MemberLookup.method(-4208706989136385606L, handler);
                  PluginId id;
                  try {
                    id = (PluginId) method.invoke(activeDescriptor, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  PluginManagerCore.disablePlugin(id);
                }
              }
              owner = MemberLookup.field(-4184118833233104222L, handler).get(this);
              // The owner gets the list and updateKey; the Boolean read from its response is used
              // below.
              args = MemberLookup.args(list, updateKey);
              method = MemberLookup.method(-4208226735038792987L, handler);
              Object response;
              try {
                response = method.invoke(owner, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = MemberLookup.noArgs();
              method = MemberLookup.method(-4182273562784651067L, handler);
              try {
                result = (Boolean) method.invoke(response, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Outside isFirstCheck a false response also counts as a change, and from here result
            // holds changed.
            if (!isFirstCheck) {
              if (!result) {
                changed = true;
              }
              result = changed;
            }
            settled:
            {
              if (isFirstCheck) {
                break settled;
              }
              // Changed, with an entry that was active: a static restart step runs and
              // onPluginsChanged is scheduled through the owner, then the method finishes. Changed
              // otherwise: the owner refreshes in its place.
              if (result) {
                result = wasActive;
                if (!isFirstCheck) {
                  if (result) {
                    args = MemberLookup.args(restartKey);
                    method = MemberLookup.method(-4184514034394798285L, handler);
                    try {
                      method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    owner = MemberLookup.field(-4184118833233104222L, handler).get(this);
                    args = MemberLookup.args((Runnable) PaidPluginController::onPluginsChanged, scheduleKey);
                    method = MemberLookup.method(-4213131187366287209L, handler);
                    try {
                      method.invoke(owner, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!isFirstCheck) {
                      break done;
                    }
                  }
                  result = changed;
                }
                break settled;
              }
              result = changed;
            }
            if (result) {
              owner = MemberLookup.field(-4184118833233104222L, handler).get(this);
              args = MemberLookup.args(refreshKey);
              method = MemberLookup.method(-4182222984034979905L, handler);
              try {
                method.invoke(owner, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!isFirstCheck) {
                break done;
              }
            }
            // Nothing changed: if the registry's active node has an action, the owner loads,
            // DynamicPaidPluginsService loads the paid plugins, and a static notify step runs.
            owner = MemberLookup.field(-4184118833233104222L, handler).get(this);
            Object registry = MemberLookup.field(-4182730016806942143L, handler).get(owner);
            args = MemberLookup.args(activeKey);
            method = MemberLookup.method(-4207712300412067503L, handler);
            FeedbackNode node;
            try {
              node = (FeedbackNode) method.invoke(registry, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (isFirstCheck) {
              return;
            }
            if (node != null) {
              args = MemberLookup.noArgs();
              method = MemberLookup.method(-4200537426684295066L, handler);
              ActionNode action;
              try {
                action = (ActionNode) method.invoke(node, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (action != null) {
                owner = MemberLookup.field(-4184118833233104222L, handler).get(this);
                args = MemberLookup.args(loadKey);
                method = MemberLookup.method(-4181910409700770252L, handler);
                try {
                  method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                args = MemberLookup.args(notifyKey);
                method = MemberLookup.method(-4185645545417335037L, handler);
                try {
                  method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            break done;
          } catch (Throwable e) {
            failure = e;
          }
        }
        // Failure path: the same finish call as on normal exit runs before the caught exception is
        // rethrown.
        Object owner = MemberLookup.field(-4184118833233104222L, handler).get(this);
        args = MemberLookup.args(MemberLookup.field(-4188146863581206775L, handler).get(this), finishKey);
        method = MemberLookup.method(-4183773141596085533L, handler);
        try {
          method.invoke(owner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      // Normal exit through done, including the early exits after a cancel, a restart or a
      // refresh.
      Object owner = MemberLookup.field(-4184118833233104222L, handler).get(this);
      args = MemberLookup.args(MemberLookup.field(-4188146863581206775L, handler).get(this), finishKey);
      method = MemberLookup.method(-4183773141596085533L, handler);
      try {
        method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a static looked-up step with a key derived from a fixed value; reloadPlugins hands it to
   * the owner as a Runnable after its restart step.
   */
  private static void onPluginsChanged() {
    try {
      long handler = 81770118379445L;
      Object[] args = MemberLookup.args(handler ^ 0x13a79f1b98e6L);
      Method method = MemberLookup.method(-691912862448538481L, handler);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Filter passed to the owner by reloadPlugins. Outside strict mode it accepts exactly the
   * PaidActionNode instances. In strict mode a PaidActionNode is accepted only when its looked-up
   * check with paidKey returns true.
   */
  private static boolean acceptsAction(ActionNode action) {
    try {
      long handler = 68991818193467L;
      long paidKey = handler ^ 0x6126c5892c42L;
      boolean isStrict = RuntimeFlags.isStrictCheck();
      boolean accepted = action instanceof PaidActionNode;
      if (!isStrict) {
        return accepted;
      }
      if (accepted) {
        PaidActionNode paidAction = (PaidActionNode) action;
        Object[] args = MemberLookup.args(paidKey);
        Method method = MemberLookup.method(-2616878526288528271L, handler);
        try {
          accepted = (Boolean) method.invoke(paidAction, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!isStrict) {
          return accepted;
        }
        if (!accepted) {
          return false;
        }
      }
      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a looked-up method on application with three true flags and the number 7, in that order;
   * it is reached only through the Runnable built in disablePaidPlugin.
   */
  private static void scheduleRestart(Application application) {
    try {
      long handler = 40424028976387L;
      Object[] args = MemberLookup.args(true, true, true, 7);
      Method method = MemberLookup.method(3799941297116631313L, handler);
      try {
        method.invoke(application, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes stateKey and a boolean field of this to a looked-up method on an owner field. The field
   * is read when this runs, not when refreshLicenseState posted it.
   */
  private void notifyRestart() {
    try {
      long handler = 25566412970308L;
      long stateKey = handler ^ 0x4fcef324e4d0L;
      Object owner = MemberLookup.field(-7452869764348891169L, handler).get(this);
      Object[] args = MemberLookup.args(stateKey, MemberLookup.field(-7452445622622209528L, handler).getBoolean(this));
      Method method = MemberLookup.method(-7451808355992940896L, handler);
      try {
        method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packed strings filled by the static initializer; decodeString reads them by index.
   */
  private static final String[] f_data;
  /**
   * Decoded strings, one slot per f_data entry; a null slot means that index has not been decoded
   * yet.
   */
  private static final String[] f_cache;

  /**
   * Turns one f_data entry into text and caches it. The index comes from key, init and a fixed
   * mask, and the starting keys come from turn and key. The result is interned and reused by later
   * calls that reach the same index.
   */
  private static String decodeString(int init, int turn, int key) {
    // Keeps the low 16 bits of the XOR, so the three arguments must give an index below the 14
    // slots, or the array access throws.
    int idx = ((key ^ init ^ 0xffffd3e9) & (-1 >>> 16));
    // Decoding is deterministic, so two threads that fill the same slot store equal interned
    // strings.
    if (f_cache[idx] == null) {
      // toCharArray returns a new array, so decoding in place leaves f_data unchanged.
      char[] f_parts = f_data[idx].toCharArray();
      char[] f_protector = f_parts;
      int fusFactor;
      // The low byte of the first char picks a rotation amount from the fixed table; the value 255
      // falls to the default case.
      switch (f_protector[0] & 0xff) {
        case 0:fusFactor=183;break;
        case 1:fusFactor=18;break;
        case 2:fusFactor=78;break;
        case 3:fusFactor=160;break;
        case 4:fusFactor=177;break;
        case 5:fusFactor=255;break;
        case 6:fusFactor=45;break;
        case 7:fusFactor=188;break;
        case 8:fusFactor=52;break;
        case 9:fusFactor=246;break;
        case 10:fusFactor=170;break;
        case 11:fusFactor=8;break;
        case 12:fusFactor=11;break;
        case 13:fusFactor=223;break;
        case 14:fusFactor=53;break;
        case 15:fusFactor=164;break;
        case 16:fusFactor=186;break;
        case 17:fusFactor=161;break;
        case 18:fusFactor=224;break;
        case 19:fusFactor=96;break;
        case 20:fusFactor=32;break;
        case 21:fusFactor=109;break;
        case 22:fusFactor=251;break;
        case 23:fusFactor=201;break;
        case 24:fusFactor=216;break;
        case 25:fusFactor=243;break;
        case 26:fusFactor=14;break;
        case 27:fusFactor=77;break;
        case 28:fusFactor=106;break;
        case 29:fusFactor=208;break;
        case 30:fusFactor=31;break;
        case 31:fusFactor=5;break;
        case 32:fusFactor=222;break;
        case 33:fusFactor=174;break;
        case 34:fusFactor=112;break;
        case 35:fusFactor=144;break;
        case 36:fusFactor=214;break;
        case 37:fusFactor=1;break;
        case 38:fusFactor=116;break;
        case 39:fusFactor=192;break;
        case 40:fusFactor=150;break;
        case 41:fusFactor=178;break;
        case 42:fusFactor=39;break;
        case 43:fusFactor=252;break;
        case 44:fusFactor=54;break;
        case 45:fusFactor=247;break;
        case 46:fusFactor=127;break;
        case 47:fusFactor=206;break;
        case 48:fusFactor=12;break;
        case 49:fusFactor=242;break;
        case 50:fusFactor=44;break;
        case 51:fusFactor=102;break;
        case 52:fusFactor=58;break;
        case 53:fusFactor=76;break;
        case 54:fusFactor=17;break;
        case 55:fusFactor=249;break;
        case 56:fusFactor=132;break;
        case 57:fusFactor=126;break;
        case 58:fusFactor=89;break;
        case 59:fusFactor=158;break;
        case 60:fusFactor=167;break;
        case 61:fusFactor=226;break;
        case 62:fusFactor=9;break;
        case 63:fusFactor=230;break;
        case 64:fusFactor=46;break;
        case 65:fusFactor=100;break;
        case 66:fusFactor=40;break;
        case 67:fusFactor=172;break;
        case 68:fusFactor=173;break;
        case 69:fusFactor=71;break;
        case 70:fusFactor=123;break;
        case 71:fusFactor=60;break;
        case 72:fusFactor=241;break;
        case 73:fusFactor=95;break;
        case 74:fusFactor=97;break;
        case 75:fusFactor=114;break;
        case 76:fusFactor=25;break;
        case 77:fusFactor=68;break;
        case 78:fusFactor=87;break;
        case 79:fusFactor=229;break;
        case 80:fusFactor=140;break;
        case 81:fusFactor=130;break;
        case 82:fusFactor=196;break;
        case 83:fusFactor=59;break;
        case 84:fusFactor=149;break;
        case 85:fusFactor=91;break;
        case 86:fusFactor=49;break;
        case 87:fusFactor=38;break;
        case 88:fusFactor=34;break;
        case 89:fusFactor=248;break;
        case 90:fusFactor=82;break;
        case 91:fusFactor=193;break;
        case 92:fusFactor=205;break;
        case 93:fusFactor=23;break;
        case 94:fusFactor=99;break;
        case 95:fusFactor=47;break;
        case 96:fusFactor=209;break;
        case 97:fusFactor=33;break;
        case 98:fusFactor=121;break;
        case 99:fusFactor=250;break;
        case 100:fusFactor=227;break;
        case 101:fusFactor=26;break;
        case 102:fusFactor=138;break;
        case 103:fusFactor=231;break;
        case 104:fusFactor=57;break;
        case 105:fusFactor=13;break;
        case 106:fusFactor=187;break;
        case 107:fusFactor=155;break;
        case 108:fusFactor=220;break;
        case 109:fusFactor=157;break;
        case 110:fusFactor=70;break;
        case 111:fusFactor=61;break;
        case 112:fusFactor=129;break;
        case 113:fusFactor=166;break;
        case 114:fusFactor=152;break;
        case 115:fusFactor=169;break;
        case 116:fusFactor=235;break;
        case 117:fusFactor=118;break;
        case 118:fusFactor=37;break;
        case 119:fusFactor=67;break;
        case 120:fusFactor=156;break;
        case 121:fusFactor=179;break;
        case 122:fusFactor=200;break;
        case 123:fusFactor=105;break;
        case 124:fusFactor=64;break;
        case 125:fusFactor=151;break;
        case 126:fusFactor=113;break;
        case 127:fusFactor=66;break;
        case 128:fusFactor=28;break;
        case 129:fusFactor=42;break;
        case 130:fusFactor=103;break;
        case 131:fusFactor=72;break;
        case 132:fusFactor=48;break;
        case 133:fusFactor=202;break;
        case 134:fusFactor=146;break;
        case 135:fusFactor=240;break;
        case 136:fusFactor=21;break;
        case 137:fusFactor=35;break;
        case 138:fusFactor=84;break;
        case 139:fusFactor=217;break;
        case 140:fusFactor=65;break;
        case 141:fusFactor=175;break;
        case 142:fusFactor=20;break;
        case 143:fusFactor=213;break;
        case 144:fusFactor=131;break;
        case 145:fusFactor=181;break;
        case 146:fusFactor=115;break;
        case 147:fusFactor=147;break;
        case 148:fusFactor=211;break;
        case 149:fusFactor=85;break;
        case 150:fusFactor=56;break;
        case 151:fusFactor=197;break;
        case 152:fusFactor=234;break;
        case 153:fusFactor=0;break;
        case 154:fusFactor=162;break;
        case 155:fusFactor=86;break;
        case 156:fusFactor=136;break;
        case 157:fusFactor=27;break;
        case 158:fusFactor=182;break;
        case 159:fusFactor=36;break;
        case 160:fusFactor=185;break;
        case 161:fusFactor=221;break;
        case 162:fusFactor=22;break;
        case 163:fusFactor=51;break;
        case 164:fusFactor=7;break;
        case 165:fusFactor=153;break;
        case 166:fusFactor=184;break;
        case 167:fusFactor=62;break;
        case 168:fusFactor=4;break;
        case 169:fusFactor=15;break;
        case 170:fusFactor=81;break;
        case 171:fusFactor=135;break;
        case 172:fusFactor=165;break;
        case 173:fusFactor=119;break;
        case 174:fusFactor=143;break;
        case 175:fusFactor=219;break;
        case 176:fusFactor=98;break;
        case 177:fusFactor=212;break;
        case 178:fusFactor=238;break;
        case 179:fusFactor=128;break;
        case 180:fusFactor=63;break;
        case 181:fusFactor=137;break;
        case 182:fusFactor=125;break;
        case 183:fusFactor=55;break;
        case 184:fusFactor=29;break;
        case 185:fusFactor=139;break;
        case 186:fusFactor=107;break;
        case 187:fusFactor=171;break;
        case 188:fusFactor=168;break;
        case 189:fusFactor=134;break;
        case 190:fusFactor=142;break;
        case 191:fusFactor=253;break;
        case 192:fusFactor=3;break;
        case 193:fusFactor=236;break;
        case 194:fusFactor=207;break;
        case 195:fusFactor=104;break;
        case 196:fusFactor=111;break;
        case 197:fusFactor=210;break;
        case 198:fusFactor=198;break;
        case 199:fusFactor=6;break;
        case 200:fusFactor=232;break;
        case 201:fusFactor=43;break;
        case 202:fusFactor=80;break;
        case 203:fusFactor=122;break;
        case 204:fusFactor=203;break;
        case 205:fusFactor=159;break;
        case 206:fusFactor=141;break;
        case 207:fusFactor=101;break;
        case 208:fusFactor=218;break;
        case 209:fusFactor=204;break;
        case 210:fusFactor=176;break;
        case 211:fusFactor=215;break;
        case 212:fusFactor=239;break;
        case 213:fusFactor=199;break;
        case 214:fusFactor=41;break;
        case 215:fusFactor=69;break;
        case 216:fusFactor=19;break;
        case 217:fusFactor=90;break;
        case 218:fusFactor=163;break;
        case 219:fusFactor=237;break;
        case 220:fusFactor=24;break;
        case 221:fusFactor=16;break;
        case 222:fusFactor=254;break;
        case 223:fusFactor=92;break;
        case 224:fusFactor=225;break;
        case 225:fusFactor=145;break;
        case 226:fusFactor=108;break;
        case 227:fusFactor=191;break;
        case 228:fusFactor=94;break;
        case 229:fusFactor=88;break;
        case 230:fusFactor=73;break;
        case 231:fusFactor=117;break;
        case 232:fusFactor=2;break;
        case 233:fusFactor=154;break;
        case 234:fusFactor=180;break;
        case 235:fusFactor=110;break;
        case 236:fusFactor=244;break;
        case 237:fusFactor=10;break;
        case 238:fusFactor=190;break;
        case 239:fusFactor=194;break;
        case 240:fusFactor=74;break;
        case 241:fusFactor=83;break;
        case 242:fusFactor=124;break;
        case 243:fusFactor=50;break;
        case 244:fusFactor=79;break;
        case 245:fusFactor=245;break;
        case 246:fusFactor=195;break;
        case 247:fusFactor=120;break;
        case 248:fusFactor=30;break;
        case 249:fusFactor=228;break;
        case 250:fusFactor=189;break;
        case 251:fusFactor=93;break;
        case 252:fusFactor=148;break;
        case 253:fusFactor=233;break;
        case 254:fusFactor=133;break;
        default:fusFactor=75;break;
      }

      // Two 8-bit starting keys come from s, its low byte and its second byte, each minus the
      // rotation and wrapped back into 0-255. For example, a low byte of 10 with a rotation of 30
      // gives 10 - 30 + 256 = 236.
      int rotate = fusFactor;
      int s = turn ^ key;
      int keyHigh = (s & 0xFF) - rotate;
      if ( keyHigh < 0 ) {
        keyHigh += 256;
      }
      int keyLow = (( s & 0xFFFF) >>> 8) - rotate;
      if ( keyLow < 0 ) {
        keyLow += 256;
      }
      // Even positions use the first running key and odd positions the second. After each char is
      // XOR-ed, its key is rotated right by 3 within 8 bits and mixed with the char just produced;
      // for example, 11 rotates to 97 before the mix. Each output char therefore depends on the
      // earlier chars of the same parity.
      for ( int i = 0; i < f_parts.length; ++i ) {
        final int j = i % 2;
        int k = i;
        if ( j == 0 ) {
          f_parts[ k ] = (char)((int)f_parts[ k ] ^ keyHigh);
          keyHigh = ((keyHigh >>> 3) | (keyHigh << 5)) ^ f_parts[ i ];
          keyHigh &= 0xff;
        } else {
          f_parts[ k ] = (char)((int)f_parts[ k ] ^ keyLow);
          keyLow = ((keyLow >>> 3) | (keyLow << 5)) ^ f_parts[ i ];
          keyLow &= 0xff;
        }
      }
      // Interned, so equal decoded strings share one instance.
      f_cache[idx] = new String(f_parts).intern();
    }
    return f_cache[idx];
  }

  /**
   * Throws any Throwable without declaring it: the cast to T is erased at run time, so no cast
   * check is made and checked exceptions pass through as they are. The RuntimeException return
   * type lets callers write throw sneakyThrow(e), which tells the compiler that control ends
   * there; the method itself never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Fills a 14-slot array from packed text, then publishes it as f_data together with an empty
    // f_cache of the same size.
    String[] decoded = new String[14];
    int count = 0;
    // The packed text is laid out as chunks, each after a char that holds its length; the first
    // chunk's length is given directly in chunkLength.
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = ')';
    // Starts at -1 because each chunk read first moves position past the length char.
    int position = -1;
    chunks:
    while (true) {
      // Seed for the first packed source; the second source uses a different seed and has its own
      // first chunk length.
      int seed = 55;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int chunkSeed = seed;
        // Each char is XOR-ed with the seed mixed with one of seven salts, picked by its index
        // modulo 7. For a chunk of length n, index runs from 0 to n-1, and the loop stops once it
        // reaches n.
        boolean checkDone = charCount > 1;
        while (true) {
          if (checkDone) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              // pass -1 marks the first source and pass 0 the second. When the first source runs
              // out the code switches to the second, and when the second runs out it publishes the
              // arrays and stops.
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  // Moves past the chunk just read; if text remains, the char there is the next
                  // chunk's length.
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // f_data and f_cache are assigned only here, after every chunk has been decoded.
                  f_data = decoded;
                  f_cache = new String[14];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue chunks;
                  }
                  // Switches to the second packed source with its own first chunk length, and
                  // resets position.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u001a';
                  position = -1;
                  break;
              }
              seed = 45;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          int mask = chunkSeed;
          int target = index;
          while (true) {
            char current = chars[target];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 47;
                break;
              case 1:
                salt = 75;
                break;
              case 2:
                salt = 121;
                break;
              case 3:
                salt = 101;
                break;
              case 4:
                salt = 107;
                break;
              case 5:
                salt = 10;
                break;
              default:
                salt = 86;
                break;
            }
            // XOR with the same value gives back the original, so this one step both packs and
            // unpacks a char.
            chars[target] = (char) (current ^ (mask ^ salt));
            index++;
            // chunkSeed is a nonzero constant here, so each char is handled once before the length
            // check runs again.
            if (chunkSeed != 0) {
              checkDone = true;
              break;
            }
            mask = chunkSeed;
            target = chunkSeed;
          }
        }
      }
    }
  }
}
