/*
 * Builds a Swing panel with two subscription check boxes, an HTML description that starts hidden,
 * and an arrow button with a small HTML link that shows and hides that description. The
 * constructor resolves message texts, application info, helper factories and accessor calls
 * through ReflectionHelper using numeric ids and a 64-bit key rebuilt from char, char and int
 * parts. It compares the given terms settings with the current ones to decide whether the panel is
 * filled or left empty. Boolean fields written during construction gate the later queries
 * (isSubscribed, isTipsSelected, getTips), so those only give meaningful answers once the
 * constructor has finished.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.terms.AiTermsSettings;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains the subscription check boxes and an expandable description with its own toggle button.
 */
class SubscriptionTipsPanel extends JPanel {
  /**
   * Both check boxes are created before either early return in the constructor, which lets them be
   * final; whether they are added to the panel is decided later.
   */
  private final @NotNull JCheckBox subscribeCheckBox;
  private final @NotNull JCheckBox tipsCheckBox;

  private boolean wasSubscribed;

  private boolean hasSubscriptionTips;
  private boolean checkBoxesAdded;

  /**
   * Final and starts empty; nothing in this class removes entries, so every Runnable put here
   * stays for the panel's lifetime.
   */
  private final @NotNull List<Runnable> actions = new ArrayList<>();

  /**
   * Key parts arrive split as char, char and int and are rebuilt into one long. The context
   * argument is the target for the settings-text, current-terms and acceptance calls, and settings
   * is compared with the current terms to decide whether anything is added.
   */
  SubscriptionTipsPanel(char keyHigh, ApplicationContext context, char keyMid, AiTermsSettings settings, int keyLow) {
    super(new GridBagLayout());
    // the three key parts together form the key for the reflective lookups and string decoding
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    // Each derived key is the base key XORed with its own fixed constant, giving one distinct key
    // per kind of reflective call it is later passed to.
    long messageKey = key ^ 0x36654ea9b248L;
    long termsKey = key ^ 0x25483d74bf29L;
    long appInfoKey = key ^ 0x4baf3360775cL;
    long acceptedKey = key ^ 0x479a56dd08a7L;
    long paneKey = key ^ 0xc262fc68e39L;
    // Inverse of the key assembly: the top 16 bits, bits 32 to 47 and the low 32 bits. Passed as
    // (char, …, char, int), as createHtmlPane takes them, they rebuild paneKey exactly with the
    // same shifts.
    int paneKeyHigh = (int) (paneKey >>> 48);
    int paneKeyMid = (int) (paneKey << 16 >>> 48);
    int paneKeyLow = (int) (paneKey << 32 >>> 32);
    long buttonKey = key ^ 0x28a1a6d2a30dL;
    String[] flow = FlowGuard.token();
    try {
      // Three boolean fields are cleared first, so an early return further down leaves them all
      // false and the later queries report nothing selected.
      ReflectionHelper.field(-4663461523316641515L, key).setBoolean(this, false);
      ReflectionHelper.field(-4663223453929040358L, key).setBoolean(this, false);
      ReflectionHelper.field(-4663384943936141824L, key).setBoolean(this, false);

      // decodeString picks table entry (first ^ third ^ 0x5907) & 0xffff, and the third argument
      // is the low 32 bits of key, so the entry chosen depends on the key as well as on the
      // constants.
      String subscribeKey = decodeString(-1121303850 - -(char) -23849, -1121303850 - -(char) -29511, (int) key);
      Object[] messageParams = new Object[1];
      Object[] settingsArgs = ReflectionHelper.args(settings);
      Method settingsTextGetter = ReflectionHelper.method(-4693664994183527662L, key);
      String settingsText;
      try {
        // Invoked on context with settings as its only argument; the String it returns becomes the
        // single format parameter of the tips prompt.
        settingsText = (String) settingsTextGetter.invoke(context, settingsArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the callee's own exception; the outer
        // catch passes it on unchanged through rethrow.
        throw e.getTargetException();
      }
      messageParams[0] = settingsText;
      Object[] tipsPromptArgs = ReflectionHelper.args(messageKey, subscribeKey, messageParams);
      Method tipsPromptMessage = ReflectionHelper.method(-4814777186591728154L, key);
      String tipsPromptText;
      try {
        // A static call (null target) taking messageKey, a decoded key string and a parameter
        // array; the same method id serves every message lookup in this constructor.
        tipsPromptText = (String) tipsPromptMessage.invoke(null, tipsPromptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsPromptText);
      Object[] subscribePromptArgs = ReflectionHelper.args(messageKey,
        decodeString(-1121303850 - -(char) -23848, 1121303850 - (char) -17386, (int) key), new Object[0]);
      Method subscribePromptMessage = ReflectionHelper.method(-4814777186591728154L, key);
      String subscribePromptText;
      try {
        subscribePromptText = (String) subscribePromptMessage.invoke(null, subscribePromptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscribeCheckBox = new JCheckBox(subscribePromptText);

      // Stays true on every path that skips the application-info query, so the first check box is
      // then still allowed.
      boolean tipsAvailable = true;
      // With flow null: if settings equal the current terms, application info is read,
      // tipsAvailable is set and a boolean field is set true without the acceptance call. If they
      // differ, the acceptance call at the end of decide runs and a false result returns with an
      // empty panel. With flow non-null, the equality result alone decides.
      enable: {
        accept: {
          boolean accepted;
          decide: {
            compare: {
              Object[] termsArgs = ReflectionHelper.args(termsKey);
              Method termsGetter = ReflectionHelper.method(-4699238429165633938L, key);
              AiTermsSettings current;
              try {
                current = (AiTermsSettings) termsGetter.invoke(context, termsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Called on the argument, so a null settings throws here; current may be null, which
              // makes equals false under the usual equals contract.
              accepted = settings.equals(current);
              if (flow != null) {
                break decide;
              }
              if (!accepted) {
                break compare;
              }
              Object[] appInfoArgs = ReflectionHelper.args(appInfoKey);
              Method appInfoGetter = ReflectionHelper.method(-4663332730827458639L, key);
              ApplicationInfoEx appInfo;
              try {
                appInfo = (ApplicationInfoEx) appInfoGetter.invoke(null, appInfoArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              tips: {
                ApplicationInfoEx info;
                formCheck: {
                  formPresent: {
                    if (keyHigh < '\0') {
                      break tips;
                    }
                    info = appInfo;
                    if (flow != null) {
                      break formCheck;
                    }
                    // A product without a subscription form id returns here, leaving the panel
                    // empty and all three flags false.
                    if (info.getSubscriptionFormId() != null) {
                      break formPresent;
                    }
                    return;
                  }
                  info = appInfo;
                }
                // This value later decides whether the first check box row is added.
                tipsAvailable = info.areSubscriptionTipsAvailable();
              }
              if (keyHigh < '\0') {
                break enable;
              }
              if (flow == null) {
                break accept;
              }
            }
            // Reached only when the terms differ (flow null). The context call then decides, and a
            // false result returns at the accepted check below.
            Object[] acceptedArgs = ReflectionHelper.args(acceptedKey, settings);
            Method acceptedCheck = ReflectionHelper.method(-4644701939148871270L, key);
            try {
              accepted = (Boolean) acceptedCheck.invoke(context, acceptedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (!accepted) {
            return;
          }
        }
        // Set only after the terms matched or were accepted; getTips returns null while a flag it
        // reads is still false.
        ReflectionHelper.field(-4663384943936141824L, key).setBoolean(this, true);
      }

      // Defaults make every added row start at the top-left and stretch across the full width;
      // each nextLine call starts a new row.
      GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);

      Object description;
      build: {
        checkBoxes: {
          subscribeBox: {
            // description temporarily holds flow, so a non-null flow skips both check box rows but
            // still loads the description text.
            description = flow;
            if (keyMid <= '\0') {
              break build;
            }
            if (description != null) {
              break checkBoxes;
            }
            if (!tipsAvailable) {
              break subscribeBox;
            }
            // First check box row, added only when tips are available, with 15 pixels below it.
            // The boolean set next records that it is on screen.
            add((JCheckBox) ReflectionHelper.field(-4661382640828684482L, key).get(this), bag.nextLine().insetBottom(15));
            ReflectionHelper.field(-4663461523316641515L, key).setBoolean(this, true);
          }
          // Second check box row, added on this path even when the first is skipped; its flag is
          // set right after.
          add((JCheckBox) ReflectionHelper.field(-4661469781999903215L, key).get(this), bag.nextLine());
          ReflectionHelper.field(-4663223453929040358L, key).setBoolean(this, true);
        }
        Object[] descriptionArgs = ReflectionHelper.args(messageKey,
          decodeString(-1121303850 - -(char) -23847, 1121303850 - 28570, (int) key), new Object[0]);
        Method descriptionMessage = ReflectionHelper.method(-4814777186591728154L, key);
        try {
          description = descriptionMessage.invoke(null, descriptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Builds an HTML pane for the description through a static factory, passing the split pane
      // key and the message text.
      Object[] descriptionPaneArgs = ReflectionHelper.args((char) paneKeyHigh, description, (char) paneKeyMid, paneKeyLow);
      Method descriptionPaneFactory = ReflectionHelper.method(-4661283597473706139L, key);
      JEditorPane myTipsDescription;
      try {
        myTipsDescription = (JEditorPane) descriptionPaneFactory.invoke(null, descriptionPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Links inside the description open through the platform browser listener.
      myTipsDescription.addHyperlinkListener(new BrowserHyperlinkListener());
      // Hidden at first; only the toggle changes this.
      myTipsDescription.setVisible(false);

      // One flag shared by the link listener and the arrow button's callback, so both act on the
      // same expanded state.
      AtomicBoolean moreInfoVisibility = new AtomicBoolean(false);
      Object[] moreInfoTextArgs = ReflectionHelper.args(messageKey,
        decodeString(-1121303850 - -(char) -23854, -1121303850 - -(char) -24484, (int) key), new Object[0]);
      Method moreInfoMessage = ReflectionHelper.method(-4814777186591728154L, key);
      Object moreInfoText;
      try {
        moreInfoText = moreInfoMessage.invoke(null, moreInfoTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] moreInfoPaneArgs = ReflectionHelper.args((char) paneKeyHigh, moreInfoText, (char) paneKeyMid, paneKeyLow);
      Method moreInfoPaneFactory = ReflectionHelper.method(-4661283597473706139L, key);
      JEditorPane moreInfoButton;
      try {
        moreInfoButton = (JEditorPane) moreInfoPaneFactory.invoke(null, moreInfoPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This listener gets the same flag and description pane as the arrow button callback below.
      moreInfoButton.addHyperlinkListener(new MoreInfoLinkListener(this, moreInfoVisibility, myTipsDescription));
      moreInfoButton.setFont(JBUI.Fonts.smallFont());

      // Factory arguments: a null first value, buttonKey, the down-arrow icon and the toggle
      // callback. The callback reads the shared flag, inverts it, stores it, reads it back,
      // applies the result to the description and then runs the registered Runnables.
      Object[] buttonArgs = ReflectionHelper.args(null, buttonKey, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          long toggleKey = 117921042432790L;
          String[] toggleFlow = FlowGuard.token();
          Object[] getArgs = ReflectionHelper.noArgs();
          // Uses a fixed key of its own, independent of the constructor's key, because the
          // callback runs later from the button.
          Method getter = ReflectionHelper.method(-9012873526705468555L, toggleKey);
          boolean newValue;
          try {
            newValue = (Boolean) getter.invoke(moreInfoVisibility, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The flag is only inverted when the guard token is null; otherwise the stored value is
          // written back unchanged.
          if (toggleFlow == null) {
            newValue = !newValue;
          }
          Object[] setArgs = ReflectionHelper.args(newValue);
          Method setter = ReflectionHelper.method(-9039972464773817874L, toggleKey);
          try {
            setter.invoke(moreInfoVisibility, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] getAgainArgs = ReflectionHelper.noArgs();
          Method getterAgain = ReflectionHelper.method(-9012873526705468555L, toggleKey);
          boolean visible;
          try {
            visible = (Boolean) getterAgain.invoke(moreInfoVisibility, getAgainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Visibility follows the value read back after the write. Then every Runnable in a list
          // field of this panel runs, in insertion order, after the change, so they see the new
          // state.
          myTipsDescription.setVisible(visible);
          ((List) ReflectionHelper.field(-9154498680318521924L, toggleKey).get(this)).forEach((Consumer<Runnable>) Runnable::run);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method buttonFactory = ReflectionHelper.method(-4620472516857049989L, key);
      ExpandButton expandContentButton;
      try {
        expandContentButton = (ExpandButton) buttonFactory.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The arrow button and the small link text share one horizontal row, 15 pixels below the
      // check boxes, with the description 10 pixels below that.
      Box line = JBBox.createHorizontalBox();
      line.add(expandContentButton);
      line.add(moreInfoButton);

      add(line, bag.nextLine().insetTop(15));
      add(myTipsDescription, bag.nextLine().insetTop(10));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the stored flag unless key is non-negative, flow is null and the flag is true; only
   * then is a check box's selection read. A panel where that row was never added therefore answers
   * false.
   */
  boolean isSubscribed(long key) {
    try {
      String[] flow = FlowGuard.token();
      boolean subscribed = ReflectionHelper.field(8687545702317340365L, key).getBoolean(this);
      if (key >= 0L && flow == null && subscribed) {
        subscribed = ((JCheckBox) ReflectionHelper.field(8689453129170755814L, key).get(this)).isSelected();
      }
      return subscribed;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as isSubscribed, but it needs key strictly above zero: with key 0 the flag itself
   * is returned and the check box is not consulted.
   */
  boolean isTipsSelected(long key) {
    try {
      String[] flow = FlowGuard.token();
      boolean selected = ReflectionHelper.field(2309653352030374239L, key).getBoolean(this);
      if (key > 0L && flow == null && selected) {
        selected = ((JCheckBox) ReflectionHelper.field(2308743982108639572L, key).get(this)).isSelected();
      }
      return selected;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds the long key from its three parts, reads a list field by id and appends runnable to
   * it through a reflective method call.
   */
  void addAction(char keyHigh, Runnable runnable, char keyMid, int keyLow) {
    try {
      // keyHigh fills bits 48 to 63, keyMid bits 32 to 47, and keyLow the low 32 bits with sign
      // bits cleared. For example, parts 1, 2 and -1 give 0x00010002FFFFFFFF.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object actionList = ReflectionHelper.field(-2966198703646942307L, key).get(this);
      Object[] addArgs = ReflectionHelper.args(runnable);
      Method add = ReflectionHelper.method(-3127280500365189139L, key);
      try {
        add.invoke(actionList, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null while a panel flag is false. Otherwise it returns a list with at most two decoded
   * strings: the first when the first check is true, the second when the second check is true. If
   * both are false the list is empty, not null.
   */
  @Nullable
  List getTips(long key) {
    try {
      long firstCheckKey = key ^ 0x11426e7e817dL;
      long secondCheckKey = key ^ 0x2c7d3fa1d9e0L;
      String[] flow = FlowGuard.token();
      // This gate keeps an empty or rejected panel distinct from one where nothing was ticked.
      if (!ReflectionHelper.field(-437667329620557659L, key).getBoolean(this)) {
        return null;
      }
      ArrayList texts = new ArrayList<>();
      Object[] firstCheckArgs = ReflectionHelper.args(firstCheckKey);
      Method firstCheck = ReflectionHelper.method(-533269614340898069L, key);
      boolean selected;
      try {
        selected = (Boolean) firstCheck.invoke(this, firstCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first string and the second check are reached only for a non-negative key with flow
      // null. Otherwise selected keeps the first check's result for the test below.
      if (key >= 0L && flow == null) {
        if (selected) {
          Object[] addArgs = ReflectionHelper.args(decodeString(-1462872270 - -19418, -1462872270 - -20642, (int) key));
          Method add = ReflectionHelper.method(-315068392809746220L, key);
          try {
            add.invoke(texts, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondCheckArgs = ReflectionHelper.args(secondCheckKey);
        Method secondCheck = ReflectionHelper.method(-533201579759391957L, key);
        try {
          selected = (Boolean) secondCheck.invoke(this, secondCheckArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Example: first check true and second false gives a one-element list; both true gives two
      // elements in that order.
      if (flow != null || !selected) {
        return texts;
      }
      Object[] addArgs = ReflectionHelper.args(decodeString(-1462872270 - -19421, -1462872270 - -13164, (int) key));
      Method add = ReflectionHelper.method(-315068392809746220L, key);
      try {
        add.invoke(texts, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return texts;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds an HTML pane showing the given text in the small, disabled label font.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription char keyHigh,
                                            @NlsContexts.DetailedDescription String text,
                                            char keyMid, int keyLow) {
    try {
      // Same key assembly as addAction; the colour call gets this key XORed with a constant.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long colorKey = key ^ 0x74f757f91775L;
      JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder htmlBuilder = new HtmlBuilder();
      // The tag name is decoded from the table, and the CSS declaration below is appended inside
      // it as raw text.
      HtmlChunk.Element styleTag = HtmlChunk.tag(decodeString(-1829999340 - 386, 1829999340 + 5527, (int) key));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionHelper.args(colorKey);
      Method colorGetter = ReflectionHelper.method(3564408833949751070L, key);
      JBColor linkColor;
      try {
        linkColor = (JBColor) colorGetter.invoke(null, colorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The CSS takes the small font, the disabled label colour for text and the looked-up colour
      // for links, so the pane looks like secondary label text.
      htmlBuilder.append(styleTag.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
      // The text is inserted as raw HTML, not escaped, so markup inside the message is rendered.
      htmlBuilder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
      // The result is one html document: the tag from above followed by the body with the text.
      editorPane.setText(htmlBuilder.wrapWith(HtmlChunk.html()).toString());
      return editorPane;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Prefers the running application's info; when no application exists yet and flow is null, it
   * falls back to the shadow instance. The cast expects an ApplicationInfoEx implementation.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    String[] flow = FlowGuard.token();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    // With flow non-null and no application, null is returned, and a caller that dereferences it
    // throws.
    if (flow == null && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  /**
   * Formats a message from three decoded strings and always throws IllegalStateException; the
   * number argument is not used.
   */
  private static void fail(int number) {
    long key = 109962707142387L;
    String message = String.format(decodeString(-1340452890 + -(char) -4118, 1340583960 - (char) -8610, (int) key),
      decodeString(-1340452890 + -(char) -4119, 1340452890 + (char) -2963, (int) key),
      decodeString(-1340452890 + -(char) -4120, -1340452890 + -(char) -9804, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Looks up a themed colour by a decoded name, with a fallback JBColor whose light variant is the
   * packed RGB value and whose dark variant is DarculaColors.BLUE.
   */
  @NotNull
  private static JBColor getNamedColor(long key) {
    try {
      try {
        JBColor color = JBColor.namedColor(decodeString(-988398870 + -(char) -16886, 988398870 + (char) -16308, (int) key),
          new JBColor(new Color(2388147), DarculaColors.BLUE));
        // For a non-negative key and a null colour, a static method is invoked reflectively with
        // 0; an IllegalStateException from it is passed through below.
        if (key >= 0L && color == null) {
          Object[] failArgs = ReflectionHelper.args(0);
          Method failMethod = ReflectionHelper.method(2739277671229215488L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return color;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns its argument unchanged, so the caller's throw rethrows the same exception object.
   */
  private static IllegalStateException passThrough(IllegalStateException ex) {
    return ex;
  }

  /**
   * Decodes and caches one entry of the string table.
   */
  private static String decodeString(int lo, int startBits, int endBits) {
    // Only the low 16 bits of lo ^ endBits ^ 0x5907 select the entry; startBits affects only the
    // decoding seeds. Each entry is decoded once and then served from the cache.
    int index = (lo ^ endBits ^ 0x5907) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      // The low byte of the entry's first character picks a starting value through this fixed
      // switch; any value not listed gets the default.
      int state = switch ((int)chars[0] & 0xff) {
        case 0x00 -> 0x6d;
        case 0x01 -> 0xee;
        case 0x02 -> 0xc7;
        case 0x03 -> 0xc1;
        case 0x04 -> 0xbf;
        case 0x05 -> 0x59;
        case 0x06 -> 0x3b;
        case 0x07 -> 0x2e;
        case 0x08 -> 0xe4;
        case 0x09 -> 0x40;
        case 0x0a -> 0x1a;
        case 0x0b -> 0xd7;
        case 0x0c -> 0xfd;
        case 0x0d -> 0xda;
        case 0x0e -> 0xf0;
        case 0x0f -> 0x26;
        case 0x10 -> 0x44;
        case 0x11 -> 0xa9;
        case 0x12 -> 0x69;
        case 0x13 -> 0xf4;
        case 0x14 -> 0xe2;
        case 0x15 -> 0x3a;
        case 0x16 -> 0xff;
        case 0x17 -> 0x82;
        case 0x18 -> 0x51;
        case 0x19 -> 0x70;
        case 0x1a -> 0xf7;
        case 0x1b -> 0x1b;
        case 0x1c -> 0x63;
        case 0x1d -> 0x8e;
        case 0x1e -> 0x74;
        case 0x1f -> 0xb1;
        case 0x20 -> 0x0a;
        case 0x21 -> 0x2f;
        case 0x22 -> 0x93;
        case 0x23 -> 0xbb;
        case 0x24 -> 0x4d;
        case 0x25 -> 0xfb;
        case 0x26 -> 0xf5;
        case 0x27 -> 0x55;
        case 0x28 -> 0x80;
        case 0x29 -> 0x5d;
        case 0x2a -> 0xe7;
        case 0x2b -> 0x0d;
        case 0x2c -> 0xb0;
        case 0x2d -> 0xa5;
        case 0x2e -> 0x2c;
        case 0x2f -> 0x18;
        case 0x30 -> 0x8b;
        case 0x31 -> 0xc2;
        case 0x32 -> 0xe9;
        case 0x33 -> 0xf9;
        case 0x34 -> 0x46;
        case 0x35 -> 0x16;
        case 0x36 -> 0xf2;
        case 0x37 -> 0x65;
        case 0x38 -> 0x76;
        case 0x39 -> 0xf3;
        case 0x3a -> 0xb6;
        case 0x3b -> 0x4f;
        case 0x3c -> 0x1e;
        case 0x3d -> 0x2b;
        case 0x3e -> 0xbd;
        case 0x3f -> 0x04;
        case 0x40 -> 0x8f;
        case 0x41 -> 0xaa;
        case 0x42 -> 0x87;
        case 0x43 -> 0xad;
        case 0x44 -> 0xd4;
        case 0x45 -> 0xa1;
        case 0x46 -> 0xab;
        case 0x47 -> 0x9f;
        case 0x48 -> 0xc6;
        case 0x49 -> 0x7a;
        case 0x4a -> 0x1d;
        case 0x4b -> 0x33;
        case 0x4c -> 0xeb;
        case 0x4d -> 0xe1;
        case 0x4e -> 0x68;
        case 0x4f -> 0x8a;
        case 0x50 -> 0xde;
        case 0x51 -> 0x35;
        case 0x52 -> 0x73;
        case 0x53 -> 0x38;
        case 0x54 -> 0x17;
        case 0x55 -> 0x89;
        case 0x56 -> 0xaf;
        case 0x57 -> 0x61;
        case 0x58 -> 0xa0;
        case 0x59 -> 0xcc;
        case 0x5a -> 0xa7;
        case 0x5b -> 0xd1;
        case 0x5c -> 0xc8;
        case 0x5d -> 0x7e;
        case 0x5e -> 0x8d;
        case 0x5f -> 0x6a;
        case 0x60 -> 0x79;
        case 0x61 -> 0xb8;
        case 0x62 -> 0x12;
        case 0x63 -> 0x41;
        case 0x64 -> 0x67;
        case 0x65 -> 0xdd;
        case 0x66 -> 0x42;
        case 0x67 -> 0xb4;
        case 0x68 -> 0x47;
        case 0x69 -> 0xe3;
        case 0x6a -> 0xba;
        case 0x6b -> 0xca;
        case 0x6c -> 0x19;
        case 0x6d -> 0x45;
        case 0x6e -> 0x31;
        case 0x6f -> 0x29;
        case 0x70 -> 0x52;
        case 0x71 -> 0x11;
        case 0x72 -> 0x1c;
        case 0x73 -> 0x21;
        case 0x74 -> 0x15;
        case 0x75 -> 0x6e;
        case 0x76 -> 0xb9;
        case 0x77 -> 0x10;
        case 0x78 -> 0xbe;
        case 0x79 -> 0x03;
        case 0x7a -> 0x01;
        case 0x7b -> 0x3e;
        case 0x7c -> 0x7c;
        case 0x7d -> 0x22;
        case 0x7e -> 0x5b;
        case 0x7f -> 0xc0;
        case 0x80 -> 0xc9;
        case 0x81 -> 0xe8;
        case 0x82 -> 0x49;
        case 0x83 -> 0xe0;
        case 0x84 -> 0xd8;
        case 0x85 -> 0x27;
        case 0x86 -> 0xa4;
        case 0x87 -> 0x84;
        case 0x88 -> 0x7f;
        case 0x89 -> 0x28;
        case 0x8a -> 0x4c;
        case 0x8b -> 0xce;
        case 0x8c -> 0x7d;
        case 0x8d -> 0x9c;
        case 0x8e -> 0x39;
        case 0x8f -> 0x8c;
        case 0x90 -> 0x5f;
        case 0x91 -> 0xea;
        case 0x92 -> 0xcb;
        case 0x93 -> 0x7b;
        case 0x94 -> 0x25;
        case 0x95 -> 0x6c;
        case 0x96 -> 0x85;
        case 0x97 -> 0x64;
        case 0x98 -> 0x43;
        case 0x99 -> 0x4a;
        case 0x9a -> 0xcd;
        case 0x9b -> 0x94;
        case 0x9c -> 0xae;
        case 0x9d -> 0x30;
        case 0x9e -> 0x6f;
        case 0x9f -> 0x0e;
        case 0xa0 -> 0xed;
        case 0xa1 -> 0x37;
        case 0xa2 -> 0x06;
        case 0xa3 -> 0x34;
        case 0xa4 -> 0xec;
        case 0xa5 -> 0x14;
        case 0xa6 -> 0x2a;
        case 0xa7 -> 0x78;
        case 0xa8 -> 0xa6;
        case 0xa9 -> 0x96;
        case 0xaa -> 0xdc;
        case 0xab -> 0x95;
        case 0xac -> 0x86;
        case 0xad -> 0xc3;
        case 0xae -> 0xdb;
        case 0xaf -> 0x81;
        case 0xb0 -> 0x9e;
        case 0xb1 -> 0x57;
        case 0xb2 -> 0xf6;
        case 0xb3 -> 0xc5;
        case 0xb4 -> 0xb3;
        case 0xb5 -> 0x5a;
        case 0xb6 -> 0x08;
        case 0xb7 -> 0xd9;
        case 0xb8 -> 0xef;
        case 0xb9 -> 0x92;
        case 0xba -> 0xbc;
        case 0xbb -> 0x5e;
        case 0xbc -> 0x09;
        case 0xbd -> 0x1f;
        case 0xbe -> 0x23;
        case 0xbf -> 0x62;
        case 0xc0 -> 0xd5;
        case 0xc1 -> 0x6b;
        case 0xc2 -> 0xa3;
        case 0xc3 -> 0x5c;
        case 0xc4 -> 0x97;
        case 0xc5 -> 0x02;
        case 0xc6 -> 0xf8;
        case 0xc7 -> 0xac;
        case 0xc8 -> 0xb2;
        case 0xc9 -> 0x3c;
        case 0xca -> 0x3f;
        case 0xcb -> 0xb7;
        case 0xcc -> 0x20;
        case 0xcd -> 0x00;
        case 0xce -> 0x3d;
        case 0xcf -> 0x13;
        case 0xd0 -> 0xd2;
        case 0xd1 -> 0xe6;
        case 0xd2 -> 0x83;
        case 0xd3 -> 0x4b;
        case 0xd4 -> 0x48;
        case 0xd5 -> 0x60;
        case 0xd6 -> 0x9d;
        case 0xd7 -> 0xa2;
        case 0xd8 -> 0x71;
        case 0xd9 -> 0x88;
        case 0xda -> 0xc4;
        case 0xdb -> 0xd0;
        case 0xdc -> 0x98;
        case 0xdd -> 0x53;
        case 0xde -> 0x9a;
        case 0xdf -> 0x32;
        case 0xe0 -> 0x0b;
        case 0xe1 -> 0x50;
        case 0xe2 -> 0x66;
        case 0xe3 -> 0x58;
        case 0xe4 -> 0x07;
        case 0xe5 -> 0xdf;
        case 0xe6 -> 0x05;
        case 0xe7 -> 0x72;
        case 0xe8 -> 0x9b;
        case 0xe9 -> 0xd3;
        case 0xea -> 0xfa;
        case 0xeb -> 0x0c;
        case 0xec -> 0xe5;
        case 0xed -> 0x91;
        case 0xee -> 0xf1;
        case 0xef -> 0x90;
        case 0xf0 -> 0x4e;
        case 0xf1 -> 0xb5;
        case 0xf2 -> 0x0f;
        case 0xf3 -> 0xa8;
        case 0xf4 -> 0x75;
        case 0xf5 -> 0xd6;
        case 0xf6 -> 0xfc;
        case 0xf7 -> 0x54;
        case 0xf8 -> 0x36;
        case 0xf9 -> 0x2d;
        case 0xfa -> 0x56;
        case 0xfb -> 0x77;
        case 0xfc -> 0xcf;
        case 0xfd -> 0x24;
        case 0xfe -> 0x99;
        default -> 0xfe;
      };
      // Seeds come from the low and second bytes of startBits ^ endBits minus state, wrapped into
      // 0 to 255. For example, a low byte of 0x10 with state 0x20 gives -16, so a becomes 240.
      int bits = startBits ^ endBits;
      int a = (bits & 0xff) - state;
      if (a < 0) a += 256;
      int b = ((bits & 0xffff) >>> 8) - state;
      if (b < 0) b += 256;
      // Even positions use seed a and odd positions use seed b. After each character, its seed is
      // rotated right by 3 within 8 bits and XORed with the decoded character; a = 1, for
      // instance, rotates to 0x20.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ a);
          a = ((a >>> 3 | a << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ b);
          b = ((b >>> 3 | b << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned, so repeated decodes of the same index return the same String instance.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  /**
   * Declared to throw T, which is inferred as an unchecked type at each call site, so checked
   * exceptions pass through unwrapped. The return type lets callers write throw rethrow(t) so the
   * compiler treats the path as ended.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] stringTable;
  private static final String[] stringCache;

  // Unpacks the string table: two packed parts, each split into length-prefixed chunks and XOR-masked.
  static {
    // Eleven slots, matching the cache size; each chunk fills the next slot in order.
    String[] table = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk; every later length is read from the character that follows the
    // previous chunk.
    char chunkLength = '\u0015';
    int pos = -1;
    int key = 97;
    boolean lastPart = false;
    while (true) {
      // pos starts at -1, so this makes it 0 for the first chunk. After each chunk it skips the
      // length character that pos points at.
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        // The mask cycles with period 7 and is XORed with the part's key; for example 97 ^ 67
        // gives 34 at position 0.
        int mask = switch (j % 7) {
          case 0 -> 67;
          case 1 -> 14;
          case 2 -> 72;
          case 3 -> 29;
          case 4 -> 97;
          case 5 -> 114;
          default -> 76;
        };
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      table[count++] = new String(chars).intern();
      // While data remains, pos sits on a length character, which becomes the next chunk length.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The second part restarts with its own initial length, key 44 and pos -1. lastPart makes
      // the loop stop after this part's last chunk.
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0016';
      pos = -1;
      key = 44;
      lastPart = true;
    }
    stringTable = table;
    // Starts all null; decodeString fills each slot on first use.
    stringCache = new String[11];
  }
}
