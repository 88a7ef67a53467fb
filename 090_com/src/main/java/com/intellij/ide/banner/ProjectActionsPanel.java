package com.intellij.ide.banner;

import com.intellij.ide.licensing.runtime.ReflectionHelper;
import com.intellij.ide.actionlauncher.ActionItem;
import com.intellij.ide.actionlauncher.AsyncAction;
import com.intellij.ide.actionlauncher.Checkable;
import com.intellij.ide.actionlauncher.ClickableAction;
import com.intellij.ide.actionlauncher.CountableItem;
import com.intellij.ide.actionlauncher.DeniedResult;
import com.intellij.ide.actionlauncher.ExpiryStatus;
import com.intellij.ide.actionlauncher.GrantedResult;
import com.intellij.ide.actionlauncher.LinkAction;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class ProjectActionsPanel extends AbstractBannerPanel<Checkable> {
	private static final String[] ENCODED;
	private static final String[] DECODED;

	static {
		String[] decoded = new String[17];
		int current = 0;
		String payload = "";
		int payloadLength = ""
				.length();
		char length = '\u001f';
		int position = -1;
		outer:
		while (true) {
			int salt = 8;
			position++;
			String start = payload.substring(position, position + length);
			int state = -1;
			while (true) {
				int key = state;
				char[] chars = start.toCharArray();
				int limit = chars.length;
				int index = 0;
				int mixer = salt;
				int pending;
				if (limit <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						if (limit <= index) {
							String value = new String(chars).intern();
							switch (key) {
							case 0:
								decoded[current++] = value;
								if ((position += length) < payloadLength) {
									length = payload.charAt(position);
									break;
								}
								ENCODED = decoded;
								DECODED = new String[17];
								break outer;
							default:
								decoded[current++] = value;
								if ((position += length) < payloadLength) {
									length = payload.charAt(position);
									continue outer;
								}
								payload = "";
								payloadLength = ""
										.length();
								length = '\u0006';
								position = -1;
								break;
							}
							salt = 123;
							position++;
							start = payload.substring(position, position + length);
							state = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mix = mixer;
					char[] target = chars;
					int at = index;
					while (true) {
						char character = target[at];
						int charMask;
						switch (index % 7) {
						case 0:
							charMask = 17;
							break;
						case 1:
							charMask = 94;
							break;
						case 2:
							charMask = 69;
							break;
						case 3:
							charMask = 113;
							break;
						case 4:
							charMask = 127;
							break;
						case 5:
							charMask = 121;
							break;
						default:
							charMask = 122;
							break;
						}
						target[at] = (char) (character ^ (mix ^ charMask));
						index++;
						if (mixer != 0) {
							pending = 1;
							break;
						}
						mix = mixer;
						target = chars;
						at = mixer;
					}
				}
			}
		}
	}

  ProjectActionsPanel(@NotNull Checkable closeHandler, long key) {
    super((int) ((key ^ 0x4c3a34494d5cL) >>> 32), (char) (int) ((key ^ 0x4c3a34494d5cL) << 32 >>> 48), closeHandler,
          (short) (int) ((key ^ 0x4c3a34494d5cL) << 48 >>> 48));
  }

  @Override
  protected boolean isClosable() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    long panelKey = key ^ 0x4475ea12913aL;
    long infoKey = key ^ 0x11285cbb1ecaL;
    long buttonsKey = key ^ 0x26e5fffccf12L;
    int buttonsKeyHigh = (int) (buttonsKey >>> 32);
    int buttonsKeyMid = (int) (buttonsKey << 32 >>> 48);
    int buttonsKeyLow = (int) (buttonsKey << 48 >>> 48);

    Object[] panelArgs = ReflectionHelper.args(panelKey);
    Method panelFactory = ReflectionHelper.method(3769362496055034206L, key);
    var contentPanel = (JBPanel) invoke(panelFactory, null, panelArgs);

    var contentLayout = new GroupLayout(contentPanel);
    contentPanel.setLayout(contentLayout);

    var horizontalGroup = contentLayout.createSequentialGroup();
    var verticalGroup = contentLayout.createSequentialGroup();

    contentLayout.setHorizontalGroup(horizontalGroup);
    contentLayout.setVerticalGroup(verticalGroup);

    Object[] infoArgs = ReflectionHelper.args(infoKey);
    Method infoFactory = ReflectionHelper.method(3877730544203700888L, key);
    var infoPanel = (JComponent) invoke(infoFactory, this, infoArgs);
    Object[] buttonsArgs = ReflectionHelper.args(buttonsKeyHigh, (char) buttonsKeyMid, (short) buttonsKeyLow);
    Method buttonsFactory = ReflectionHelper.method(3877634822094245450L, key);
    var buttonsPanel = (JComponent) invoke(buttonsFactory, this, buttonsArgs);

    horizontalGroup
      .addGap(0, 0, Short.MAX_VALUE)
      .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                  .addComponent(infoPanel)
                  .addComponent(buttonsPanel)
      )
      .addGap(0, 0, Short.MAX_VALUE);

    verticalGroup
      .addGap(0, 0, Short.MAX_VALUE)
      .addComponent(infoPanel)
      .addGap(JBUI.scale(40))
      .addComponent(buttonsPanel)
      .addGap(JBUI.scale(14))
      .addGap(0, 0, Short.MAX_VALUE);
    return contentPanel;
  }

  @Override
  int getPanelIndex(long key) {
    return 0;
  }

  @NotNull
  private JComponent createInfoPanel(long key) {
    long panelKey = key ^ 0x555db6a98ff0L;
    long subscribeKey = key ^ 0x56e08501d9c8L;
    Object[] panelArgs = ReflectionHelper.args(panelKey);
    Method panelFactory = ReflectionHelper.method(3063967341536698260L, key);
    var infoPanel = (JBPanel) invoke(panelFactory, null, panelArgs);
    var model = (Checkable) readField(ReflectionHelper.field(3063758826284894873L, key), this);
    Object[] subscribeArgs = ReflectionHelper.args(subscribeKey,
      readField(ReflectionHelper.field(3063586970188023182L, key), null),
      readField(ReflectionHelper.field(3105674163502943722L, key), null),
      (Consumer<Pair<String, ExpiryStatus>>) p -> {
        long lambdaKey = 86093055170563L;
        long statusKey = lambdaKey ^ 0x20ac71f5f275L;
        int statusKeyHigh = (int) (statusKey >>> 32);
        int statusKeyMid = (int) (statusKey << 32 >>> 48);
        int statusKeyLow = (int) (statusKey << 48 >>> 48);
        long messageKey = lambdaKey ^ 0x50f51f471ee7L;
        int messageKeyHigh = (int) (messageKey >>> 32);
        int messageKeyMid = (int) (messageKey << 32 >>> 48);
        int messageKeyLow = (int) (messageKey << 48 >>> 48);
        int flag = Checks.flag();
        infoPanel.removeAll();

        var infoPanelLayout = new GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);

        var horizontalGroup = infoPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
        var verticalGroup = infoPanelLayout.createSequentialGroup();

        infoPanelLayout.setHorizontalGroup(horizontalGroup);
        infoPanelLayout.setVerticalGroup(verticalGroup);

        var regInfo = p.first;
        var expiryStatus = p.second;

        if (flag != 0) {
          return;
        }
        if (regInfo != null && expiryStatus != null) {
          var iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(infoPanel), 48));
          var notExpired = expiryStatus instanceof GrantedResult;
          String successText;
          if (notExpired) {
            successText = regInfo;
          } else {
            Object[] statusArgs = ReflectionHelper.args(statusKeyHigh, (char) statusKeyMid, (short) statusKeyLow, expiryStatus);
            Method statusMethod = ReflectionHelper.method(-7258904100438377221L, lambdaKey);
            successText = (String) invoke(statusMethod, null, statusArgs);
          }
          var mainLabel = new JLabel(successText);
          JLabel additionalLabel;
          if (notExpired) {
            Object[] messageArgs = ReflectionHelper.args(messageKeyHigh, (char) messageKeyMid,
              decode(435676680 + (char) -1433, -435807750 - -(char) -623, (int) lambdaKey),
              (short) messageKeyLow, new Object[0]);
            Method messageMethod = ReflectionHelper.method(-7384174845818423371L, lambdaKey);
            additionalLabel = new JLabel((String) invoke(messageMethod, null, messageArgs));
          } else {
            additionalLabel = null;
          }

          mainLabel.setFont(JBFont.regular().biggerOn(notExpired ? 17f : 11f).asBold());

          horizontalGroup.addComponent(iconLabel).addComponent(mainLabel);
          if (additionalLabel != null) {
            horizontalGroup.addComponent(additionalLabel);
          }
          verticalGroup.addGap(JBUI.scale(8)).addComponent(iconLabel).addGap(JBUI.scale(14)).addComponent(mainLabel);
          if (additionalLabel != null) {
            verticalGroup.addGap(JBUI.scale(6)).addComponent(additionalLabel);
          }
        }

        infoPanel.revalidate();
        infoPanel.repaint();
      });
    Method subscribe = ReflectionHelper.method(3063804731445809505L, key);
    invoke(subscribe, model, subscribeArgs);
    return infoPanel;
  }

  @NlsSafe
  private static String getStatusText(int typeCode, char firstId, short secondId, ExpiryStatus expiryStatus) {
    long key = (long) typeCode << 32 | (long) firstId << 48 >>> 32 | (long) secondId << 48 >>> 48;
    long messageKey = key ^ 0x70596eb2ec92L;
    int messageKeyHigh = (int) (messageKey >>> 32);
    int messageKeyMid = (int) (messageKey << 32 >>> 48);
    int messageKeyLow = (int) (messageKey << 48 >>> 48);
    long countKey = key ^ 0x6be8d271e7bbL;
    int flag = Checks.flag();
    boolean matches = expiryStatus instanceof DeniedResult;
    if (flag == 0) {
      if (matches) {
        Object[] messageArgs = ReflectionHelper.args(messageKeyHigh, (char) messageKeyMid,
          decode(1745721330 - (char) -31276, 1745721330 - 17399, (int) key), (short) messageKeyLow,
          new Object[0]);
        Method messageMethod = ReflectionHelper.method(7778566159962195392L, key);
        return (String) invoke(messageMethod, null, messageArgs);
      }
      matches = expiryStatus instanceof CountableItem;
    }
    if (!matches) {
      return decode(1745721330 - (char) -31274, -1745721330 - -(char) -28454, (int) key);
    }
    var countable = (CountableItem) expiryStatus;
    var messageTemplate = decode(1745721330 - (char) -31277, 1745721330 - 17850, (int) key);
    Object[] templateArgs = new Object[1];
    Object[] countArgs = ReflectionHelper.args(countKey);
    Method countMethod = ReflectionHelper.method(7581327023966988875L, key);
    int remainedDays = (Integer) invoke(countMethod, countable, countArgs);
    templateArgs[0] = remainedDays;
    Object[] messageArgs = ReflectionHelper.args(messageKeyHigh, (char) messageKeyMid, messageTemplate, (short) messageKeyLow, templateArgs);
    Method messageMethod = ReflectionHelper.method(7778566159962195392L, key);
    return (String) invoke(messageMethod, null, messageArgs);
  }

  @NotNull
  private JComponent createButtonsPanel(int typeCode, char firstId, short secondId) {
    long key = (long) typeCode << 32 | (long) firstId << 48 >>> 32 | (long) secondId << 48 >>> 48;
    long panelKey = key ^ 0x629015ee5e28L;
    long subscribeKey = key ^ 0x1a2840c6eb83L;
    Object[] panelArgs = ReflectionHelper.args(panelKey);
    Method panelFactory = ReflectionHelper.method(-334020783951671732L, key);
    var buttonsPanel = (JBPanel) invoke(panelFactory, null, panelArgs);
    var model = (Checkable) readField(ReflectionHelper.field(-334216736391161023L, key), this);
    Object[] subscribeArgs = ReflectionHelper.args(subscribeKey,
      readField(ReflectionHelper.field(-338149808935134511L, key), null),
      (Consumer<List>) p -> {
        long lambdaKey = 122545206768445L;
        long buttonKey = lambdaKey ^ 0xa311c4fdb43L;
        long firstButtonKey = lambdaKey ^ 0x5f918c7b2ef1L;
        int firstButtonKeyHigh = (int) (firstButtonKey >>> 32);
        int firstButtonKeyMid = (int) (firstButtonKey << 32 >>> 48);
        int firstButtonKeyLow = (int) (firstButtonKey << 48 >>> 48);
        long defaultButtonKey = lambdaKey ^ 0x3cf62c569c9eL;
        long offSalesKey = lambdaKey ^ 0x1797c56debe3L;
        int flag = Checks.flag();
        buttonsPanel.removeAll();

        var layout = new GroupLayout(buttonsPanel);
        buttonsPanel.setLayout(layout);

        var horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
        var verticalGroup   = layout.createSequentialGroup();

        layout.setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);

        var buttons = new ArrayList<JButton>();
        if (flag != 0) {
          return;
        }
        if (p != null) {
          int index = 0;
          while (true) {
            Object[] sizeArgs = ReflectionHelper.noArgs();
            Method sizeMethod = ReflectionHelper.method(-5597088351117580147L, lambdaKey);
            int size = (Integer) invoke(sizeMethod, p, sizeArgs);
            if (index >= size) {
              break;
            }
            Object[] getArgs = ReflectionHelper.args(index);
            Method getMethod = ReflectionHelper.method(-5597778133995572368L, lambdaKey);
            Object item = invoke(getMethod, p, getArgs);
            Object[] buttonArgs = ReflectionHelper.args((ActionItem) item, buttonKey);
            Method buttonFactory = ReflectionHelper.method(-5764028208706576538L, lambdaKey);
            var button = (JButton) invoke(buttonFactory, this, buttonArgs);
            // only the first button goes through these two calls
            if (index == 0) {
              Object[] firstArgs = ReflectionHelper.args(button, firstButtonKeyHigh, (char) firstButtonKeyMid, (short) firstButtonKeyLow);
              Method firstMethod = ReflectionHelper.method(-5632274124906654502L, lambdaKey);
              invoke(firstMethod, this, firstArgs);
              Object[] defaultArgs = ReflectionHelper.args(button, defaultButtonKey);
              Method defaultMethod = ReflectionHelper.method(-5763963823342095180L, lambdaKey);
              invoke(defaultMethod, this, defaultArgs);
            }
            Object[] addArgs = ReflectionHelper.args(button);
            Method addMethod = ReflectionHelper.method(-5669952897566656436L, lambdaKey);
            invoke(addMethod, buttons, addArgs);
            var width  = JBUI.scale(286);
            var height = JBUI.scale(46);

            horizontalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, width, width);
            verticalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, height, height);
            Object[] lastSizeArgs = ReflectionHelper.noArgs();
            Method lastSizeMethod = ReflectionHelper.method(-5597088351117580147L, lambdaKey);
            int lastSize = (Integer) invoke(lastSizeMethod, p, lastSizeArgs);
            if (index < lastSize - 1) {
              verticalGroup.addGap(JBUI.scale(6));
            }
            index++;
          }
          verticalGroup.addGap(JBUI.scale(24));
          Object[] offSalesArgs = ReflectionHelper.args(offSalesKey);
          Method offSalesFactory = ReflectionHelper.method(-5763765870908645749L, lambdaKey);
          var offSalesButton = (JButton) invoke(offSalesFactory, null, offSalesArgs);
          horizontalGroup.addComponent(offSalesButton);
          verticalGroup.addComponent(offSalesButton);
          verticalGroup.addGap(JBUI.scale(8));
        }
        Object[] toArrayArgs = ReflectionHelper.args(new JButton[0]);
        Method toArrayMethod = ReflectionHelper.method(-5763855592044020717L, lambdaKey);
        Object linked = invoke(toArrayMethod, buttons, toArrayArgs);
        layout.linkSize(0, (Component[]) linked);
        buttonsPanel.revalidate();
        buttonsPanel.repaint();
      });
    Method subscribe = ReflectionHelper.method(-347897922575144167L, key);
    invoke(subscribe, model, subscribeArgs);
    return buttonsPanel;
  }

  @NotNull
  private JButton createButton(@NotNull ActionItem actionItem, long key) {
    long displayNameKey = key ^ 0x7a0cf3e24d68L;
    long clickableKey = key ^ 0x213e07ac0ed3L;
    long descriptionKey = key ^ 0x75b304d96d7fL;
    long asyncKey = key ^ 0x4b3582d1a169L;
    long linkKey = key ^ 0x2f407144f684L;
    int flag = Checks.flag();
    Object[] nameArgs = ReflectionHelper.args(displayNameKey);
    Method nameMethod = ReflectionHelper.method(7728008145863505273L, key);
    var actionDisplayName = (String) invoke(nameMethod, actionItem, nameArgs);
    boolean matches = actionItem instanceof ClickableAction;
    if (key > 0L && flag == 0) {
      if (matches) {
        var tAction = (ClickableAction)actionItem;
        Object[] buttonArgs = ReflectionHelper.args(clickableKey, actionDisplayName);
        Method buttonFactory = ReflectionHelper.method(7727858547202001947L, key);
        var fButton = (JButton) invoke(buttonFactory, this, buttonArgs);
        fButton.addActionListener(event -> {
          long listenerKey = 114882454920742L;
          Object[] performArgs = ReflectionHelper.args(listenerKey ^ 0xe6c0f1e9386L);
          Method performMethod = ReflectionHelper.method(-7105353805667940409L, listenerKey);
          invoke(performMethod, tAction, performArgs);
        });
        return fButton;
      }
      matches = actionItem instanceof AsyncAction;
    }
    if (flag == 0) {
      if (matches) {
        var asyncAction = (AsyncAction)actionItem;
        Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
        Method descriptionMethod = ReflectionHelper.method(7727900573238938348L, key);
        var asyncActionText = (String) invoke(descriptionMethod, asyncAction, descriptionArgs);
        Object[] prepareArgs = ReflectionHelper.args(asyncAction);
        Method prepareMethod = ReflectionHelper.method(7660974857387837494L, key);
        invoke(prepareMethod, null, prepareArgs);
        Object[] buttonArgs = ReflectionHelper.args(actionDisplayName, asyncActionText,
          (Supplier<CompletionStage>) () -> asyncAction.perform(), asyncKey);
        Method buttonFactory = ReflectionHelper.method(7728171993305449171L, key);
        var fButtonAsync = (JButton) invoke(buttonFactory, this, buttonArgs);
        return fButtonAsync;
      }
      matches = actionItem instanceof LinkAction;
    }
    if (!matches) {
      String itemText = String.valueOf(actionItem);
      throw new IllegalArgumentException(decode(1540072500 - (char) -27617, -1540072500 - -21847, (int) key) + itemText);
    }
    var linkAction = (LinkAction)actionItem;
    Object[] buttonArgs = ReflectionHelper.args(linkKey, actionDisplayName,
      readField(ReflectionHelper.field(7684160005886257237L, key), this));
    Method buttonFactory = ReflectionHelper.method(7681660786025431737L, key);
    var fButtonLink = (JButton) invoke(buttonFactory, null, buttonArgs);
    fButtonLink.addActionListener(event -> {
      long listenerKey = 54965891980300L;
      long openKey = listenerKey ^ 0x46af22c8eb8eL;
      Object[] openArgs = ReflectionHelper.args((int) (openKey >>> 32), (char) (int) (openKey << 32 >>> 48),
        (short) (int) (openKey << 48 >>> 48));
      Method openMethod = ReflectionHelper.method(6867603982291436165L, listenerKey);
      invoke(openMethod, linkAction, openArgs);
    });
    return fButtonLink;
  }

  // Calls a method resolved through ReflectionHelper and rethrows the exception thrown by its body unchanged.
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  private static Object readField(Field field, Object target) {
    try {
      return field.get(target);
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

	// Decodes an entry of the string table once and caches it.
	private static String decode(int firstId, int secondId, int basePrefix) {
		int hashIndex = firstId ^ basePrefix ^ 0x7868;
		int index = hashIndex & 65535;
		if (DECODED[index] == null) {
			char[] chars = ENCODED[index].toCharArray();
			int primaryMask;
			switch (chars[0] & 255) {
			case 0:
				primaryMask = 79;
				break;
			case 1:
				primaryMask = 246;
				break;
			case 2:
				primaryMask = 119;
				break;
			case 3:
				primaryMask = 193;
				break;
			case 4:
				primaryMask = 24;
				break;
			case 5:
				primaryMask = 123;
				break;
			case 6:
				primaryMask = 158;
				break;
			case 7:
				primaryMask = 9;
				break;
			case 8:
				primaryMask = 3;
				break;
			case 9:
				primaryMask = 38;
				break;
			case 10:
				primaryMask = 111;
				break;
			case 11:
				primaryMask = 100;
				break;
			case 12:
				primaryMask = 39;
				break;
			case 13:
				primaryMask = 197;
				break;
			case 14:
				primaryMask = 198;
				break;
			case 15:
				primaryMask = 208;
				break;
			case 16:
				primaryMask = 53;
				break;
			case 17:
				primaryMask = 162;
				break;
			case 18:
				primaryMask = 106;
				break;
			case 19:
				primaryMask = 64;
				break;
			case 20:
				primaryMask = 151;
				break;
			case 21:
				primaryMask = 209;
				break;
			case 22:
				primaryMask = 91;
				break;
			case 23:
				primaryMask = 207;
				break;
			case 24:
				primaryMask = 81;
				break;
			case 25:
				primaryMask = 95;
				break;
			case 26:
				primaryMask = 44;
				break;
			case 27:
				primaryMask = 135;
				break;
			case 28:
				primaryMask = 250;
				break;
			case 29:
				primaryMask = 136;
				break;
			case 30:
				primaryMask = 114;
				break;
			case 31:
				primaryMask = 15;
				break;
			case 32:
				primaryMask = 214;
				break;
			case 33:
				primaryMask = 191;
				break;
			case 34:
				primaryMask = 45;
				break;
			case 35:
				primaryMask = 147;
				break;
			case 36:
				primaryMask = 57;
				break;
			case 37:
				primaryMask = 247;
				break;
			case 38:
				primaryMask = 31;
				break;
			case 39:
				primaryMask = 17;
				break;
			case 40:
				primaryMask = 152;
				break;
			case 41:
				primaryMask = 10;
				break;
			case 42:
				primaryMask = 77;
				break;
			case 43:
				primaryMask = 87;
				break;
			case 44:
				primaryMask = 238;
				break;
			case 45:
				primaryMask = 94;
				break;
			case 46:
				primaryMask = 253;
				break;
			case 47:
				primaryMask = 124;
				break;
			case 48:
				primaryMask = 225;
				break;
			case 49:
				primaryMask = 249;
				break;
			case 50:
				primaryMask = 173;
				break;
			case 51:
				primaryMask = 142;
				break;
			case 52:
				primaryMask = 89;
				break;
			case 53:
				primaryMask = 50;
				break;
			case 54:
				primaryMask = 187;
				break;
			case 55:
				primaryMask = 129;
				break;
			case 56:
				primaryMask = 221;
				break;
			case 57:
				primaryMask = 199;
				break;
			case 58:
				primaryMask = 58;
				break;
			case 59:
				primaryMask = 32;
				break;
			case 60:
				primaryMask = 85;
				break;
			case 61:
				primaryMask = 217;
				break;
			case 62:
				primaryMask = 222;
				break;
			case 63:
				primaryMask = 230;
				break;
			case 64:
				primaryMask = 75;
				break;
			case 65:
				primaryMask = 52;
				break;
			case 66:
				primaryMask = 60;
				break;
			case 67:
				primaryMask = 16;
				break;
			case 68:
				primaryMask = 185;
				break;
			case 69:
				primaryMask = 236;
				break;
			case 70:
				primaryMask = 54;
				break;
			case 71:
				primaryMask = 115;
				break;
			case 72:
				primaryMask = 128;
				break;
			case 73:
				primaryMask = 72;
				break;
			case 74:
				primaryMask = 78;
				break;
			case 75:
				primaryMask = 18;
				break;
			case 76:
				primaryMask = 156;
				break;
			case 77:
				primaryMask = 192;
				break;
			case 78:
				primaryMask = 149;
				break;
			case 79:
				primaryMask = 132;
				break;
			case 80:
				primaryMask = 97;
				break;
			case 81:
				primaryMask = 59;
				break;
			case 82:
				primaryMask = 251;
				break;
			case 83:
				primaryMask = 29;
				break;
			case 84:
				primaryMask = 11;
				break;
			case 85:
				primaryMask = 26;
				break;
			case 86:
				primaryMask = 210;
				break;
			case 87:
				primaryMask = 126;
				break;
			case 88:
				primaryMask = 183;
				break;
			case 89:
				primaryMask = 160;
				break;
			case 90:
				primaryMask = 243;
				break;
			case 91:
				primaryMask = 186;
				break;
			case 92:
				primaryMask = 242;
				break;
			case 93:
				primaryMask = 229;
				break;
			case 94:
				primaryMask = 146;
				break;
			case 95:
				primaryMask = 241;
				break;
			case 96:
				primaryMask = 48;
				break;
			case 97:
				primaryMask = 235;
				break;
			case 98:
				primaryMask = 49;
				break;
			case 99:
				primaryMask = 25;
				break;
			case 100:
				primaryMask = 194;
				break;
			case 101:
				primaryMask = 211;
				break;
			case 102:
				primaryMask = 34;
				break;
			case 103:
				primaryMask = 168;
				break;
			case 104:
				primaryMask = 144;
				break;
			case 105:
				primaryMask = 143;
				break;
			case 106:
				primaryMask = 177;
				break;
			case 107:
				primaryMask = 179;
				break;
			case 108:
				primaryMask = 82;
				break;
			case 109:
				primaryMask = 35;
				break;
			case 110:
				primaryMask = 99;
				break;
			case 111:
				primaryMask = 92;
				break;
			case 112:
				primaryMask = 73;
				break;
			case 113:
				primaryMask = 234;
				break;
			case 114:
				primaryMask = 140;
				break;
			case 115:
				primaryMask = 218;
				break;
			case 116:
				primaryMask = 56;
				break;
			case 117:
				primaryMask = 184;
				break;
			case 118:
				primaryMask = 223;
				break;
			case 119:
				primaryMask = 88;
				break;
			case 120:
				primaryMask = 164;
				break;
			case 121:
				primaryMask = 226;
				break;
			case 122:
				primaryMask = 145;
				break;
			case 123:
				primaryMask = 98;
				break;
			case 124:
				primaryMask = 69;
				break;
			case 125:
				primaryMask = 213;
				break;
			case 126:
				primaryMask = 166;
				break;
			case 127:
				primaryMask = 224;
				break;
			case 128:
				primaryMask = 232;
				break;
			case 129:
				primaryMask = 76;
				break;
			case 130:
				primaryMask = 127;
				break;
			case 131:
				primaryMask = 182;
				break;
			case 132:
				primaryMask = 74;
				break;
			case 133:
				primaryMask = 68;
				break;
			case 134:
				primaryMask = 102;
				break;
			case 135:
				primaryMask = 40;
				break;
			case 136:
				primaryMask = 8;
				break;
			case 137:
				primaryMask = 12;
				break;
			case 138:
				primaryMask = 21;
				break;
			case 139:
				primaryMask = 178;
				break;
			case 140:
				primaryMask = 237;
				break;
			case 141:
				primaryMask = 84;
				break;
			case 142:
				primaryMask = 67;
				break;
			case 143:
				primaryMask = 103;
				break;
			case 144:
				primaryMask = 117;
				break;
			case 145:
				primaryMask = 33;
				break;
			case 146:
				primaryMask = 2;
				break;
			case 147:
				primaryMask = 41;
				break;
			case 148:
				primaryMask = 131;
				break;
			case 149:
				primaryMask = 195;
				break;
			case 150:
				primaryMask = 201;
				break;
			case 151:
				primaryMask = 153;
				break;
			case 152:
				primaryMask = 133;
				break;
			case 153:
				primaryMask = 13;
				break;
			case 154:
				primaryMask = 204;
				break;
			case 155:
				primaryMask = 202;
				break;
			case 156:
				primaryMask = 37;
				break;
			case 157:
				primaryMask = 157;
				break;
			case 158:
				primaryMask = 231;
				break;
			case 159:
				primaryMask = 55;
				break;
			case 160:
				primaryMask = 176;
				break;
			case 161:
				primaryMask = 130;
				break;
			case 162:
				primaryMask = 175;
				break;
			case 163:
				primaryMask = 134;
				break;
			case 164:
				primaryMask = 96;
				break;
			case 165:
				primaryMask = 86;
				break;
			case 166:
				primaryMask = 227;
				break;
			case 167:
				primaryMask = 240;
				break;
			case 168:
				primaryMask = 7;
				break;
			case 169:
				primaryMask = 5;
				break;
			case 170:
				primaryMask = 212;
				break;
			case 171:
				primaryMask = 107;
				break;
			case 172:
				primaryMask = 215;
				break;
			case 173:
				primaryMask = 90;
				break;
			case 174:
				primaryMask = 4;
				break;
			case 175:
				primaryMask = 104;
				break;
			case 176:
				primaryMask = 22;
				break;
			case 177:
				primaryMask = 28;
				break;
			case 178:
				primaryMask = 51;
				break;
			case 179:
				primaryMask = 101;
				break;
			case 180:
				primaryMask = 220;
				break;
			case 181:
				primaryMask = 190;
				break;
			case 182:
				primaryMask = 42;
				break;
			case 183:
				primaryMask = 167;
				break;
			case 184:
				primaryMask = 108;
				break;
			case 185:
				primaryMask = 252;
				break;
			case 186:
				primaryMask = 139;
				break;
			case 187:
				primaryMask = 244;
				break;
			case 188:
				primaryMask = 70;
				break;
			case 189:
				primaryMask = 137;
				break;
			case 190:
				primaryMask = 118;
				break;
			case 191:
				primaryMask = 105;
				break;
			case 192:
				primaryMask = 154;
				break;
			case 193:
				primaryMask = 47;
				break;
			case 194:
				primaryMask = 23;
				break;
			case 195:
				primaryMask = 161;
				break;
			case 196:
				primaryMask = 172;
				break;
			case 197:
				primaryMask = 171;
				break;
			case 198:
				primaryMask = 19;
				break;
			case 199:
				primaryMask = 163;
				break;
			case 200:
				primaryMask = 0;
				break;
			case 201:
				primaryMask = 228;
				break;
			case 202:
				primaryMask = 255;
				break;
			case 203:
				primaryMask = 189;
				break;
			case 204:
				primaryMask = 216;
				break;
			case 205:
				primaryMask = 63;
				break;
			case 206:
				primaryMask = 245;
				break;
			case 207:
				primaryMask = 27;
				break;
			case 208:
				primaryMask = 109;
				break;
			case 209:
				primaryMask = 83;
				break;
			case 210:
				primaryMask = 159;
				break;
			case 211:
				primaryMask = 170;
				break;
			case 212:
				primaryMask = 181;
				break;
			case 213:
				primaryMask = 112;
				break;
			case 214:
				primaryMask = 169;
				break;
			case 215:
				primaryMask = 66;
				break;
			case 216:
				primaryMask = 219;
				break;
			case 217:
				primaryMask = 122;
				break;
			case 218:
				primaryMask = 110;
				break;
			case 219:
				primaryMask = 113;
				break;
			case 220:
				primaryMask = 20;
				break;
			case 221:
				primaryMask = 248;
				break;
			case 222:
				primaryMask = 46;
				break;
			case 223:
				primaryMask = 239;
				break;
			case 224:
				primaryMask = 14;
				break;
			case 225:
				primaryMask = 188;
				break;
			case 226:
				primaryMask = 174;
				break;
			case 227:
				primaryMask = 203;
				break;
			case 228:
				primaryMask = 93;
				break;
			case 229:
				primaryMask = 141;
				break;
			case 230:
				primaryMask = 138;
				break;
			case 231:
				primaryMask = 36;
				break;
			case 232:
				primaryMask = 200;
				break;
			case 233:
				primaryMask = 116;
				break;
			case 234:
				primaryMask = 43;
				break;
			case 235:
				primaryMask = 65;
				break;
			case 236:
				primaryMask = 80;
				break;
			case 237:
				primaryMask = 71;
				break;
			case 238:
				primaryMask = 148;
				break;
			case 239:
				primaryMask = 155;
				break;
			case 240:
				primaryMask = 120;
				break;
			case 241:
				primaryMask = 1;
				break;
			case 242:
				primaryMask = 30;
				break;
			case 243:
				primaryMask = 180;
				break;
			case 244:
				primaryMask = 61;
				break;
			case 245:
				primaryMask = 6;
				break;
			case 246:
				primaryMask = 165;
				break;
			case 247:
				primaryMask = 121;
				break;
			case 248:
				primaryMask = 206;
				break;
			case 249:
				primaryMask = 62;
				break;
			case 250:
				primaryMask = 125;
				break;
			case 251:
				primaryMask = 254;
				break;
			case 252:
				primaryMask = 233;
				break;
			case 253:
				primaryMask = 150;
				break;
			case 254:
				primaryMask = 205;
				break;
			default:
				primaryMask = 196;
				break;
			}
			int seed = secondId ^ basePrefix;
			int loHalf = (seed & 255) - primaryMask;
			if (loHalf < 0) {
				loHalf += 256;
			}
			int hiHalf = ((seed & 65535) >>> 8) - primaryMask;
			if (hiHalf < 0) {
				hiHalf += 256;
			}

			for (int position = 0; position < chars.length; position++) {
				char character = chars[position];
				if (position % 2 == 0) {
					chars[position] = (char) (character ^ loHalf);
					loHalf = ((loHalf >>> 3 | loHalf << 5) ^ chars[position]) & 255;
				} else {
					chars[position] = (char) (character ^ hiHalf);
					hiHalf = ((hiHalf >>> 3 | hiHalf << 5) ^ chars[position]) & 255;
				}
			}

			DECODED[index] = new String(chars).intern();
		}

		return DECODED[index];
	}
}
