/*
 * Runs a license wizard over an ordered list of page views. It tracks the current page in shared
 * state and keeps a back stack, so each forward move can be undone. The constructor checks the
 * pages, wires value forwarding between the wizard and its pages, and starts on the start page.
 * Each navigation method finds the first page of one type and pushes it, while startSurvey
 * requests a license or trial and records the outcome on the given executor. collectSteps turns a
 * page list into labeled actions bound to an IndexedNotice. Many calls take a 48-bit key split
 * into a char and two ints, and message text comes from a string table filled once in the static
 * initializer and read through a cache.
 */
package com.C.help.ui;

import com.app.common.license.Asset;
import com.app.platform.account.AccountBundle;
import com.app.platform.account.AssetContext;
import com.login.ui.AuthSession;
import com.app.platform.account.auth.LoginService;
import com.login.ui.LoginState;
import com.app.platform.account.license.LicenseKind;
import com.C.z.C.remote.AccountState;
import com.C.z.C.remote.AppContext;
import com.app.platform.account.ui.LicenseRequester;
import com.C.z.C.remote.ProductEvent;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Holds the pages and the navigation between them; the current page, the back action, the flag,
 * the subscription and the error are all kept through the inherited get and setValue calls, keyed
 * by the constants passed to them.
 */
class WizardStepRunner
extends WizardBase
implements IndexedNotice {
    /**
     * All pages in lookup order: the start page first, then the caller's pages; every lookup by
     * type returns the first match in this list.
     */
    private final List<PageView> steps;
    /**
     * Receives the text built by showCurrentStep and showMessage.
     */
    @NotNull
    private final TextDisplay display;
    /**
     * The license or trial result of startSurvey is handled on this executor, so its state updates
     * run there and not on the thread that completes the request.
     */
    @NotNull
    private final Executor executor;
    /**
     * Back stack of pages left behind: pushStep puts the page being left on top and popStep makes
     * it current again. ArrayDeque rejects null elements, so a current page must exist before the
     * first push.
     */
    @NotNull
    private final Deque<PageView> pendingSteps = new ArrayDeque<PageView>();
    /**
     * Issues the license and trial requests for startSurvey; built from the same login service,
     * account state and asset context that the superclass receives.
     */
    @NotNull
    private final LicenseRequester stepContext;
    /**
     * One encoded entry per string, filled by the static initializer; decrypt reads an entry by
     * index.
     */
    private static final String[] encodedStrings;
    /**
     * Same size as the encoded table; a slot stays null until decrypt first asks for that index.
     */
    private static final String[] decodedStrings;

    /**
     * initialStep must be non-empty and must hold a FinishPageView and a Format2 page, or the
     * constructor throws. The start page passed as clientExecutor is always placed ahead of those
     * pages.
     */
    WizardStepRunner(@NotNull AuthSession requestIdGenerator, @NotNull AssetContext account, @NotNull AccountState displayFormFactor, @NotNull LoginService cancelable, @NotNull char profile, @NotNull TextDisplay listener, @NotNull StartPageView clientExecutor, @NotNull int page, @NotNull List<PageView> initialStep, int authSession, @NotNull Executor executor) {
        // profile, page and authSession are packed into one 48-bit key: profile in the top 16
        // bits, the low 32 bits of page in the middle, the low 16 bits of authSession at the
        // bottom. For example, 1, 2 and 3 give 0x0001_00000002_0003. XOR with a fixed constant
        // yields the key handed to the superclass.
        super(requestIdGenerator, account, displayFormFactor, cancelable, AppContext.WIZARD, ((long)profile << 48 | (long)page << 32 >>> 16 | (long)authSession << 48 >>> 48) ^ 0x33638D698E30L);
        // the three key parts are packed into one long and split again for each call
        long l = (long)profile << 48 | (long)page << 32 >>> 16 | (long)authSession << 48 >>> 48;
        // Each derived key is split back the same way: top 16 bits to a char, middle 32 bits and
        // low 16 bits to ints. c, n and n2 serve every listener registration, and c2, n3 and n4
        // serve each page's setProperty call.
        long l2 = l ^ 0x2EE1B2374218L;
        char c = (char)(l2 >>> 48);
        int n = (int)(l2 << 16 >>> 32);
        int n2 = (int)(l2 << 48 >>> 48);
        long l3 = l ^ 0x39B3DB2F8A3AL;
        char c2 = (char)(l3 >>> 48);
        int n3 = (int)(l3 << 16 >>> 32);
        int n4 = (int)(l3 << 48 >>> 48);
        this.display = listener;
        this.executor = executor;
        // Runs before the steps list is filled or any listener is registered, so a bad page list
        // fails early.
        WizardStepRunner.validateSteps(l ^ 0x19E02778D500L, initialStep);
        this.stepContext = new LicenseRequester(cancelable, displayFormFactor, account);
        this.steps = new ArrayList<PageView>();
        // The LISTENER value flows both ways: a value set on the wizard is copied to the start
        // page, and the subscription just below copies the start page's value back to the wizard.
        this.addListener(AccountConstants.LISTENER, c, n, (Consumer<Listener>) value -> {
            long key = 0x3035EBD6EEA8L ^ 0x4EDF121CC80FL;
            clientExecutor.setProperty((char)(key >>> 48), (int)(key << 16 >>> 32), (int)(key << 48 >>> 48), AccountConstants.LISTENER, value);
        }, n2);
        clientExecutor.subscribe(AccountConstants.LISTENER, c, n, (Consumer<Listener>) value -> {
            long key = 0x5E5922467D7BL ^ 0x20B3DB8C5BDCL;
            this.setValue((char)(key >>> 48), (int)(key << 16 >>> 32), (int)(key << 48 >>> 48), AccountConstants.LISTENER, value);
        }, n2);
        // The start page goes in first, so resetSteps and every later lookup by type find it
        // before any caller page.
        this.steps.add(clientExecutor);
        this.steps.addAll(initialStep);
        // Must follow the two list insertions: it looks up the StartPageView in steps to make it
        // current, and a lookup on an empty list finds nothing, leaving no page for pushStep to
        // push.
        this.resetSteps(l ^ 0x7AB00AF35929L, account);
        for (PageView pageView : initialStep) {
            // Each caller page starts with its HelpDialogContract flag cleared, and whatever it
            // publishes under the subscription, flag, listener and license-kind keys is copied
            // into the wizard.
            pageView.setProperty(c2, n3, n4, HelpDialogContract, Boolean.valueOf(false));
            pageView.subscribe(AccountConstants.SUBSCRIPTION, c, n, (Consumer<Subscription>) value -> {
                long key = 0x70BB534B2DDFL ^ 0xE51AA810B78L;
                this.setValue((char)(key >>> 48), (int)(key << 16 >>> 32), (int)(key << 48 >>> 48), AccountConstants.SUBSCRIPTION, value);
            }, n2);
            pageView.subscribe(HelpDialogContract, c, n, (Consumer<Boolean>) value -> {
                long key = 0x3AFD6DE13FE4L ^ 0x4417942B1943L;
                this.setValue((char)(key >>> 48), (int)(key << 16 >>> 32), (int)(key << 48 >>> 48), HelpDialogContract, value);
            }, n2);
            pageView.subscribe(AccountConstants.LISTENER, c, n, (Consumer<Listener>) value -> {
                long key = 0x209BB9179AE7L ^ 0x5E7140DDBC40L;
                this.setValue((char)(key >>> 48), (int)(key << 16 >>> 32), (int)(key << 48 >>> 48), AccountConstants.LISTENER, value);
            }, n2);
            pageView.subscribe(AccountConstants.LICENSE_KIND, c, n, (Consumer<LicenseKind>) value -> {
                long key = 0x2126A43C41E6L ^ 0x5FCC5DF66741L;
                this.setValue((char)(key >>> 48), (int)(key << 16 >>> 32), (int)(key << 48 >>> 48), AccountConstants.LICENSE_KIND, value);
            }, n2);
        }
        // A product event raised on the wizard gets the WIZARD origin as its supplier first. It is
        // then handed to the start page and to each caller page, in list order.
        this.addListener(AccountConstants.PRODUCT_EVENT, c, n, (Consumer<ProductEvent>) event -> {
            long key = 58486015025501L;
            long supplierKey = key ^ 0x5C93260D091CL;
            long forwardKey = key ^ 0x4BDBAFEC47FAL;
            event.setSupplier(supplierKey, ProductEvent.ORIGIN, () -> AppContext.WIZARD);
            clientExecutor.setProperty((char)(forwardKey >>> 48), (int)(forwardKey << 16 >>> 32), (int)(forwardKey << 48 >>> 48), AccountConstants.PRODUCT_EVENT, event);
            initialStep.forEach((Consumer<PageView>) step -> {
                long stepKey = 0x2D32C47CE7D7L ^ 0x53D83DB6C170L;
                step.setProperty((char)(stepKey >>> 48), (int)(stepKey << 16 >>> 32), (int)(stepKey << 48 >>> 48), AccountConstants.PRODUCT_EVENT, event);
            });
        }, n2);
        // The subscription present at construction is read once; the listener below compares later
        // assets with this one by reference, not with equals.
        Subscription subscription = (Subscription)this.get(l ^ 0x56FB5D6348B1L, AccountConstants.SUBSCRIPTION);
        Asset asset = subscription == null ? null : (Asset)subscription.getValue();
        // a changed license on the start or login page marks the wizard as changed
        this.addListener(AccountConstants.SUBSCRIPTION, c, n, (Consumer<Subscription>) value -> {
            long key = 1926379411996L;
            long currentKey = key ^ 0x1062FAAFFE30L;
            long flagKey = key ^ 0x7F2A7CE33CBBL;
            PageView current = (PageView)this.get(currentKey, currentStepKey);
            // A null or still-loading subscription yields no asset, so the loading marker set by
            // startSurvey never raises the flag.
            Asset newAsset = value == null || value.isLoading() ? null : (Asset)value.getValue();
            // A change counts only while the current page is a Format2 or StartPageView page; on
            // any other page the value is ignored.
            if (!(current instanceof Format2) && !(current instanceof StartPageView)) {
                return;
            }
            if (newAsset == null) {
                return;
            }
            // This only raises the flag and never clears it; resetSteps is what sets it back to
            // false.
            if (newAsset != asset) {
                this.setValue((char)(flagKey >>> 48), (int)(flagKey << 16 >>> 32), (int)(flagKey << 48 >>> 48), HelpDialogContract, Boolean.valueOf(true));
            }
        }, n2);
    }

    /**
     * An empty list gives IllegalArgumentException, and a list without a FinishPageView or without
     * a Format2 page gives IllegalStateException. These checks are why finishStep and openStep
     * always find their page, and the l key picks which table entry becomes the message.
     */
    private static void validateSteps(long l, List<PageView> list) {
        if (list.isEmpty()) {
            throw new IllegalArgumentException(WizardStepRunner.decrypt(94239330 - (char) -24529, -94239330 - -(char) -10526, (int)l));
        }
        if (!ContainerUtil.exists(list, step -> step instanceof FinishPageView)) {
            throw new IllegalStateException(WizardStepRunner.decrypt(94239330 - (char) -24528, 94239330 - (char) -31290, (int)l));
        }
        if (!ContainerUtil.exists(list, step -> step instanceof Format2)) {
            throw new IllegalStateException(WizardStepRunner.decrypt(94239330 - (char) -24527, -94239330 - -(char) -21950, (int)l));
        }
    }

    /**
     * Puts the wizard in its first state: flag false, asset context stored, and as current page
     * the first StartPageView in steps, which is the one the constructor added first. It leaves
     * pendingSteps and the back action untouched.
     */
    private void resetSteps(long l, AssetContext assetContext) {
        long l2 = l ^ 0x4303D1DCD313L;
        char c = (char)(l2 >>> 48);
        int n = (int)(l2 << 16 >>> 32);
        int n2 = (int)(l2 << 48 >>> 48);
        this.setValue(c, n, n2, HelpDialogContract, Boolean.valueOf(false));
        this.setValue(c, n, n2, AccountConstants.ASSET_CONTEXT, assetContext);
        this.setValue(c, n, n2, currentStepKey, ContainerUtil.find(this.steps, step -> step instanceof StartPageView));
    }

    /**
     * Moves forward to pageView and remembers the page being left. The back action is installed
     * only while the stack is empty, so one series of forward moves sets it once and later pushes
     * do not replace it.
     */
    private void pushStep(@NotNull PageView pageView, long l) {
        long l1 = l ^ 0x292C170B01E0L;
        char c = (char)(l1 >>> 48);
        int n = (int)(l1 << 16 >>> 32);
        int n2 = (int)(l1 << 48 >>> 48);
        long l2 = l ^ 0x46649147C36BL;
        if (this.pendingSteps.isEmpty()) {
            // going back becomes possible once there is a previous step
            this.setValue(c, n, n2, runnableKey, (Runnable)() -> this.popStep(0x6D5CCEC64E41L ^ 0x54E7F5CEC5AAL));
        }
        // The old current page is read and pushed before the new one is set; swapping these two
        // lines would push the new page and lose the way back.
        this.pendingSteps.push((PageView)this.get(l2, currentStepKey));
        this.setValue(c, n, n2, currentStepKey, pageView);
    }

    /**
     * Undoes the last pushStep; the stack must be non-empty, since ArrayDeque.pop throws
     * NoSuchElementException otherwise. The back action is removed the moment the stack empties,
     * so it never pops an empty stack. Example: finishStep then cancelStep leave two entries; two
     * pops return to the start page, and the second one clears runnableKey.
     */
    private void popStep(long l) {
        long l1 = l ^ 0x4751C2C2AD4CL;
        char c = (char)(l1 >>> 48);
        int n = (int)(l1 << 16 >>> 32);
        int n2 = (int)(l1 << 48 >>> 48);
        this.setValue(c, n, n2, currentStepKey, this.pendingSteps.pop());
        if (this.pendingSteps.isEmpty()) {
            this.setValue(c, n, n2, runnableKey, null);
        }
    }

    /**
     * With the trial survey option on and getCurrent() equal to WIZARD, it jumps straight to the
     * first AssetRecord page and returns an already completed stage with no request. That jump
     * sets the current page directly, so it adds no back entry. Otherwise it marks the
     * subscription as loading and asks for a license when logged in or a trial when not.
     */
    @Override
    public CompletionStage<Void> startSurvey() {
        long l = 26593720086339L;
        long l1 = l ^ 0x66C52CF709E4L;
        char c = (char)(l1 >>> 48);
        int n = (int)(l1 << 16 >>> 32);
        int n2 = (int)(l1 << 48 >>> 48);
        CompletableFuture<Asset> completableFuture;
        if (ShowTrialSurveyOption.isTrialSurveyEnabled() && this.getCurrent() == AppContext.WIZARD) {
            AssetRecord assetRecord = (AssetRecord)ContainerUtil.find(this.steps, step -> step instanceof AssetRecord);
            this.setValue(c, n, n2, currentStepKey, assetRecord);
            return CompletableFuture.completedFuture(null);
        }
        // Login state is read once here; the same value picks the request and, on success, the
        // license kind that is recorded.
        boolean bl = ((Subscription)this.get(l ^ 0x98DAABBCB6FL, loginStateKey)).getValue() == LoginState.LOGGED_IN;
        this.setValue(c, n, n2, AccountConstants.SUBSCRIPTION, Subscriptions.loading());
        if (bl) {
            completableFuture = this.stepContext.requestLicense(l ^ 0x46F452AF4CA3L, Collections.emptyList());
        } else {
            completableFuture = this.stepContext.requestTrial(l ^ 0x2FF29F80EDABL);
        }
        // The outcome is handled on the executor, and the returned stage completes with null once
        // the state is updated. On success the kind is JBA when logged in and AnonymousTrial when
        // not, the subscription holds the asset and the error is cleared. On failure the
        // subscription holds null and the error holds a descriptor built from the throwable.
        return completableFuture.handleAsync((BiFunction<Asset, Throwable, Void>) (asset, throwable) -> {
            long key = 35717997901209L;
            long kindKey = key ^ 0x3326A7C5B081L;
            long valueKey = key ^ 0x5E96C759933EL;
            long errorKey = key ^ 0x6068A320540BL;
            long descriptorKey = key ^ 0x304787532817L;
            if (throwable == null) {
                this.setLicenseKind(bl ? LicenseKind.JBA : LicenseKind.AnonymousTrial, (char)(kindKey >>> 48), (int)(kindKey << 16 >>> 32), (int)(kindKey << 48 >>> 48));
                this.setValue((char)(valueKey >>> 48), (int)(valueKey << 16 >>> 32), (int)(valueKey << 48 >>> 48), AccountConstants.SUBSCRIPTION, Subscriptions.of(asset));
                this.putValue(AccountConstants.ERROR, (char)(errorKey >>> 48), null, (int)(errorKey << 16 >>> 32), (int)(errorKey << 48 >>> 48));
                return null;
            }
            this.setValue((char)(valueKey >>> 48), (int)(valueKey << 16 >>> 32), (int)(valueKey << 48 >>> 48), AccountConstants.SUBSCRIPTION, Subscriptions.of((Object)null));
            this.setValue((char)(valueKey >>> 48), (int)(valueKey << 16 >>> 32), (int)(valueKey << 48 >>> 48), AccountConstants.ERROR, ErrorDescriptor.create((char)(descriptorKey >>> 48), throwable, (int)(descriptorKey << 16 >>> 32), (int)(descriptorKey << 48 >>> 48)));
            return null;
        }, this.executor);
    }

    /**
     * validateSteps requires a FinishPageView, so this lookup finds one and moves forward to the
     * first such page.
     */
    @Override
    public void finishStep() {
        long l = 104854220983121L;
        long l1 = l ^ 0x89BA8596C16L;
        this.pushStep(Objects.requireNonNull(ContainerUtil.find(this.steps, step -> step instanceof FinishPageView), WizardStepRunner.decrypt(1184348520 + (char) -20588, 1184348520 + (char) -23089, (int)l)), l1);
    }

    /**
     * Nothing guarantees a Format page; if steps has none, requireNonNull throws
     * NullPointerException with the table message and nothing is pushed.
     */
    @Override
    public void skipStep() {
        long l = 83515561476590L;
        long l1 = l ^ 0x1C3215A126A9L;
        this.pushStep(Objects.requireNonNull(ContainerUtil.find(this.steps, step -> step instanceof Format), WizardStepRunner.decrypt(-77593440 - -7588, 77593440 - 29851, (int)l)), l1);
    }

    /**
     * Same pattern for the first CancelPageView, failing the same way when none is present.
     */
    @Override
    public void cancelStep() {
        long l = 94117708288751L;
        long l1 = l ^ 0x25F9250F5A8L;
        this.pushStep(Objects.requireNonNull(ContainerUtil.find(this.steps, step -> step instanceof CancelPageView), WizardStepRunner.decrypt(2089911150 + 28118, 2089911150 + 20902, (int)l)), l1);
    }

    /**
     * Moves to the first Resolver2 page; the key comes from the caller rather than a constant and
     * is XORed before pushStep splits it.
     */
    @Override
    public void retryStep(long l) {
        long l1 = l ^ 0x2B4442E68C5EL;
        this.pushStep(Objects.requireNonNull(ContainerUtil.find(this.steps, step -> step instanceof Resolver2), WizardStepRunner.decrypt(-1406643240 + -(char) -13529, -1406643240 + -(char) -24754, (int)l)), l1);
    }

    /**
     * Shows the step text for the stored asset context, with false as the second argument.
     */
    @Override
    public void showCurrentStep() {
        this.display.show(TextProvider.getInstance().getStepText((AssetContext)this.get(0x64CA403A8A37L ^ 0x75683FBC6E1BL, AccountConstants.ASSET_CONTEXT), false));
    }

    /**
     * Rebuilds the 48-bit key from its three parts, as the constructor does, then derives separate
     * keys for the push, the login-state read and the refresh. The Format2 page always exists
     * because of validateSteps. After the push it reads that page's own login state and calls
     * refreshLogin only when it is LOGGED_IN.
     */
    @Override
    public void openStep(char c, int n, int n2) {
        long l = (long)c << 48 | (long)n << 32 >>> 16 | (long)n2 << 48 >>> 48;
        long l1 = l ^ 0x257D24181510L;
        long l2 = l ^ 0x6319B55FD67BL;
        long l3 = l ^ 0x748718CC7A92L;
        Format2 j2 = Objects.requireNonNull((Format2)ContainerUtil.find(this.steps, step -> step instanceof Format2), WizardStepRunner.decrypt(-891800280 - -(char) -9002, 891800280 - (char) -1752, (int)l));
        this.pushStep(j2, l1);
        if (((Subscription)j2.getProperty(l2, loginStateKey)).getValue() != LoginState.LOGGED_IN) {
            return;
        }
        j2.refreshLogin(l3);
    }

    /**
     * Like showCurrentStep, but builds message text, and the key comes from the caller's three
     * parts.
     */
    @Override
    public void showMessage(char c, int n, int n2) {
        long l = (long)c << 48 | (long)n << 32 >>> 16 | (long)n2 << 48 >>> 48;
        String string = TextProvider.getInstance().getMessageText((AssetContext)this.get(l ^ 0x4FE3FE3F343EL, AccountConstants.ASSET_CONTEXT), false);
        this.display.show(string);
    }

    /**
     * Makes actions in the order of pageTypes, each bound to a method of pageFactory. The type
     * checks are separate ifs, so a page of several types yields one action per type. The result
     * is a raw List of StepAction.
     */
    static List collectSteps(@NotNull long l, @NotNull IndexedNotice pageFactory, List<PageView> pageTypes) {
        long l2 = l ^ 0x3A2070E5C6EAL;
        ArrayList<StepAction> arrayList = new ArrayList<StepAction>();
        boolean bl = false;
        for (PageView pageView : pageTypes) {
            // An AssetRecord page gives an action with a title and a description from the bundle;
            // it calls startSurvey and yields that stage.
            if (pageView instanceof AssetRecord) {
                String string = AccountBundle.message(WizardStepRunner.decrypt(1493411580 + 15758, 1493411580 - 1908, (int)l));
                String string2 = AccountBundle.message(WizardStepRunner.decrypt(1493411580 + 15759, 1493411580 - 8090, (int)l));
                arrayList.add(WizardStepRunner.createSupplierStep(string, string2, pageFactory::startSurvey));
            }
            if (pageView instanceof FinishPageView) {
                // The finish action takes its title from the page itself, read with a key derived
                // from l.
                String string = ((FinishPageView)pageView).getTitle(l2);
                arrayList.add(WizardStepRunner.createRunnableStep(string, pageFactory::finishStep));
            }
            if (pageView instanceof Format) {
                String string = AccountBundle.message(WizardStepRunner.decrypt(1493411580 + 15756, 1493411580 + 17984, (int)l));
                arrayList.add(WizardStepRunner.createRunnableStep(string, pageFactory::skipStep));
            }
            // A cancel page adds a cancel action and records that one exists.
            if (pageView instanceof CancelPageView) {
                String string = AccountBundle.message(WizardStepRunner.decrypt(1493411580 + 15757, 1493411580 + 12785, (int)l));
                arrayList.add(WizardStepRunner.createRunnableStep(string, pageFactory::cancelStep));
                bl = true;
            }
        }
        // without a cancel page a plain action showing the current step is added
        if (!bl) {
            // Added after every page action, so when present it always ends the list.
            String string = AccountBundle.message(WizardStepRunner.decrypt(1493411580 + 15762, -1493411580 - 8733, (int)l));
            arrayList.add(WizardStepRunner.createNamedStep(string, pageFactory::showCurrentStep));
        }
        return arrayList;
    }

    /**
     * The supplier action keeps both texts; the two runnable variants below keep a single label.
     */
    private static StepAction createSupplierStep(String string, String string2, Supplier<CompletionStage<Void>> supplier) {
        return new SupplierStepAction(supplier, string, string2);
    }

    /**
     * Wraps runnable with its label in the type used for finish, skip and cancel actions.
     */
    private static StepAction createRunnableStep(@NotNull String string, @NotNull Runnable runnable) {
        return new IntMarker(runnable, string);
    }

    /**
     * Wraps runnable with its label in the type used only for the closing show-current-step
     * action.
     */
    private static StepAction createNamedStep(@Nls String string, Runnable runnable) {
        return new NamedStepAction(runnable, string);
    }

    // decodes a table entry once and caches it
    private static String decrypt(int n, int n2, int n3) {
        // The table index is the first argument XOR the third XOR a constant, cut to 16 bits, so
        // the index depends on the caller's key as well as on the constant pair at the call site.
        int n4 = (n ^ n3 ^ 9134) & 65535;
        if (decodedStrings[n4] == null) {
            char[] arrc = encodedStrings[n4].toCharArray();
            int n5;
            // The low byte of the first encoded char picks a seed from a fixed table; a low byte
            // of 255 falls to the default case.
            switch (arrc[0] & 255) {
                case 0: n5 = 193; break;
                case 1: n5 = 166; break;
                case 2: n5 = 4; break;
                case 3: n5 = 138; break;
                case 4: n5 = 204; break;
                case 5: n5 = 53; break;
                case 6: n5 = 235; break;
                case 7: n5 = 174; break;
                case 8: n5 = 60; break;
                case 9: n5 = 111; break;
                case 10: n5 = 22; break;
                case 11: n5 = 167; break;
                case 12: n5 = 41; break;
                case 13: n5 = 184; break;
                case 14: n5 = 130; break;
                case 15: n5 = 139; break;
                case 16: n5 = 202; break;
                case 17: n5 = 183; break;
                case 18: n5 = 87; break;
                case 19: n5 = 243; break;
                case 20: n5 = 255; break;
                case 21: n5 = 14; break;
                case 22: n5 = 0; break;
                case 23: n5 = 195; break;
                case 24: n5 = 80; break;
                case 25: n5 = 151; break;
                case 26: n5 = 29; break;
                case 27: n5 = 190; break;
                case 28: n5 = 250; break;
                case 29: n5 = 214; break;
                case 30: n5 = 170; break;
                case 31: n5 = 117; break;
                case 32: n5 = 164; break;
                case 33: n5 = 86; break;
                case 34: n5 = 32; break;
                case 35: n5 = 215; break;
                case 36: n5 = 207; break;
                case 37: n5 = 188; break;
                case 38: n5 = 141; break;
                case 39: n5 = 175; break;
                case 40: n5 = 9; break;
                case 41: n5 = 104; break;
                case 42: n5 = 48; break;
                case 43: n5 = 135; break;
                case 44: n5 = 140; break;
                case 45: n5 = 74; break;
                case 46: n5 = 248; break;
                case 47: n5 = 59; break;
                case 48: n5 = 245; break;
                case 49: n5 = 219; break;
                case 50: n5 = 254; break;
                case 51: n5 = 90; break;
                case 52: n5 = 189; break;
                case 53: n5 = 108; break;
                case 54: n5 = 163; break;
                case 55: n5 = 37; break;
                case 56: n5 = 236; break;
                case 57: n5 = 178; break;
                case 58: n5 = 120; break;
                case 59: n5 = 197; break;
                case 60: n5 = 88; break;
                case 61: n5 = 159; break;
                case 62: n5 = 200; break;
                case 63: n5 = 109; break;
                case 64: n5 = 12; break;
                case 65: n5 = 31; break;
                case 66: n5 = 224; break;
                case 67: n5 = 95; break;
                case 68: n5 = 43; break;
                case 69: n5 = 38; break;
                case 70: n5 = 153; break;
                case 71: n5 = 241; break;
                case 72: n5 = 240; break;
                case 73: n5 = 7; break;
                case 74: n5 = 249; break;
                case 75: n5 = 124; break;
                case 76: n5 = 144; break;
                case 77: n5 = 103; break;
                case 78: n5 = 252; break;
                case 79: n5 = 146; break;
                case 80: n5 = 221; break;
                case 81: n5 = 65; break;
                case 82: n5 = 118; break;
                case 83: n5 = 186; break;
                case 84: n5 = 187; break;
                case 85: n5 = 69; break;
                case 86: n5 = 81; break;
                case 87: n5 = 30; break;
                case 88: n5 = 52; break;
                case 89: n5 = 177; break;
                case 90: n5 = 157; break;
                case 91: n5 = 126; break;
                case 92: n5 = 17; break;
                case 93: n5 = 216; break;
                case 94: n5 = 10; break;
                case 95: n5 = 84; break;
                case 96: n5 = 105; break;
                case 97: n5 = 122; break;
                case 98: n5 = 45; break;
                case 99: n5 = 56; break;
                case 100: n5 = 199; break;
                case 101: n5 = 115; break;
                case 102: n5 = 198; break;
                case 103: n5 = 70; break;
                case 104: n5 = 79; break;
                case 105: n5 = 217; break;
                case 106: n5 = 242; break;
                case 107: n5 = 28; break;
                case 108: n5 = 16; break;
                case 109: n5 = 64; break;
                case 110: n5 = 23; break;
                case 111: n5 = 112; break;
                case 112: n5 = 100; break;
                case 113: n5 = 123; break;
                case 114: n5 = 11; break;
                case 115: n5 = 234; break;
                case 116: n5 = 101; break;
                case 117: n5 = 107; break;
                case 118: n5 = 21; break;
                case 119: n5 = 179; break;
                case 120: n5 = 180; break;
                case 121: n5 = 172; break;
                case 122: n5 = 239; break;
                case 123: n5 = 58; break;
                case 124: n5 = 132; break;
                case 125: n5 = 72; break;
                case 126: n5 = 206; break;
                case 127: n5 = 3; break;
                case 128: n5 = 18; break;
                case 129: n5 = 61; break;
                case 130: n5 = 176; break;
                case 131: n5 = 46; break;
                case 132: n5 = 49; break;
                case 133: n5 = 205; break;
                case 134: n5 = 194; break;
                case 135: n5 = 231; break;
                case 136: n5 = 27; break;
                case 137: n5 = 155; break;
                case 138: n5 = 162; break;
                case 139: n5 = 173; break;
                case 140: n5 = 63; break;
                case 141: n5 = 225; break;
                case 142: n5 = 5; break;
                case 143: n5 = 24; break;
                case 144: n5 = 181; break;
                case 145: n5 = 73; break;
                case 146: n5 = 114; break;
                case 147: n5 = 125; break;
                case 148: n5 = 78; break;
                case 149: n5 = 127; break;
                case 150: n5 = 210; break;
                case 151: n5 = 26; break;
                case 152: n5 = 82; break;
                case 153: n5 = 223; break;
                case 154: n5 = 113; break;
                case 155: n5 = 131; break;
                case 156: n5 = 19; break;
                case 157: n5 = 96; break;
                case 158: n5 = 83; break;
                case 159: n5 = 208; break;
                case 160: n5 = 6; break;
                case 161: n5 = 147; break;
                case 162: n5 = 152; break;
                case 163: n5 = 68; break;
                case 164: n5 = 247; break;
                case 165: n5 = 119; break;
                case 166: n5 = 211; break;
                case 167: n5 = 244; break;
                case 168: n5 = 92; break;
                case 169: n5 = 42; break;
                case 170: n5 = 251; break;
                case 171: n5 = 156; break;
                case 172: n5 = 232; break;
                case 173: n5 = 233; break;
                case 174: n5 = 142; break;
                case 175: n5 = 149; break;
                case 176: n5 = 55; break;
                case 177: n5 = 154; break;
                case 178: n5 = 99; break;
                case 179: n5 = 143; break;
                case 180: n5 = 47; break;
                case 181: n5 = 169; break;
                case 182: n5 = 237; break;
                case 183: n5 = 62; break;
                case 184: n5 = 160; break;
                case 185: n5 = 134; break;
                case 186: n5 = 77; break;
                case 187: n5 = 8; break;
                case 188: n5 = 229; break;
                case 189: n5 = 136; break;
                case 190: n5 = 25; break;
                case 191: n5 = 150; break;
                case 192: n5 = 227; break;
                case 193: n5 = 1; break;
                case 194: n5 = 51; break;
                case 195: n5 = 212; break;
                case 196: n5 = 148; break;
                case 197: n5 = 129; break;
                case 198: n5 = 75; break;
                case 199: n5 = 66; break;
                case 200: n5 = 54; break;
                case 201: n5 = 13; break;
                case 202: n5 = 39; break;
                case 203: n5 = 98; break;
                case 204: n5 = 203; break;
                case 205: n5 = 71; break;
                case 206: n5 = 106; break;
                case 207: n5 = 85; break;
                case 208: n5 = 220; break;
                case 209: n5 = 213; break;
                case 210: n5 = 128; break;
                case 211: n5 = 158; break;
                case 212: n5 = 253; break;
                case 213: n5 = 93; break;
                case 214: n5 = 102; break;
                case 215: n5 = 57; break;
                case 216: n5 = 76; break;
                case 217: n5 = 121; break;
                case 218: n5 = 230; break;
                case 219: n5 = 201; break;
                case 220: n5 = 33; break;
                case 221: n5 = 228; break;
                case 222: n5 = 218; break;
                case 223: n5 = 36; break;
                case 224: n5 = 168; break;
                case 225: n5 = 34; break;
                case 226: n5 = 192; break;
                case 227: n5 = 116; break;
                case 228: n5 = 91; break;
                case 229: n5 = 67; break;
                case 230: n5 = 15; break;
                case 231: n5 = 165; break;
                case 232: n5 = 222; break;
                case 233: n5 = 145; break;
                case 234: n5 = 226; break;
                case 235: n5 = 161; break;
                case 236: n5 = 182; break;
                case 237: n5 = 97; break;
                case 238: n5 = 191; break;
                case 239: n5 = 20; break;
                case 240: n5 = 209; break;
                case 241: n5 = 137; break;
                case 242: n5 = 94; break;
                case 243: n5 = 246; break;
                case 244: n5 = 196; break;
                case 245: n5 = 185; break;
                case 246: n5 = 2; break;
                case 247: n5 = 110; break;
                case 248: n5 = 40; break;
                case 249: n5 = 238; break;
                case 250: n5 = 44; break;
                case 251: n5 = 50; break;
                case 252: n5 = 35; break;
                case 253: n5 = 89; break;
                case 254: n5 = 133; break;
                default: n5 = 171; break;
            }
            // Two start keys come from the low and high bytes of n2 XOR n3, each minus the seed
            // and kept in 0..255. For example, a low byte of 16 with a seed of 30 gives -14, which
            // becomes 242.
            int n6 = n2 ^ n3;
            int n7 = (n6 & 255) - n5;
            if (n7 < 0) {
                n7 += 256;
            }
            int n8 = ((n6 & 65535) >>> 8) - n5;
            if (n8 < 0) {
                n8 += 256;
            }
            // Even positions use the first key and odd positions the second. After each char its
            // key is rotated right by three bits within a byte and XORed with the decoded char, so
            // every char depends on all earlier chars of the same parity.
            for (int i = 0; i < arrc.length; ++i) {
                if (i % 2 == 0) {
                    arrc[i] = (char)(arrc[i] ^ n7);
                    n7 = ((n7 >>> 3 | n7 << 5) ^ arrc[i]) & 255;
                } else {
                    arrc[i] = (char)(arrc[i] ^ n8);
                    n8 = ((n8 >>> 3 | n8 << 5) ^ arrc[i]) & 255;
                }
            }
            // Interned and stored, so later calls for this index return the same instance without
            // decoding again.
            WizardStepRunner.decodedStrings[n4] = new String(arrc).intern();
        }
        return WizardStepRunner.decodedStrings[n4];
    }

    // fills the string table from two length-prefixed blocks, each with its own key
    static {
        // Holds 31 entries, the same size as decodedStrings; the total number of chunks across
        // both blocks is bounded by this size.
        String[] strings = new String[31];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk length is fixed here; each later length is read from the char that
        // follows the previous chunk.
        char chunkLength = '\u001b';
        int pos = -1;
        int key = 38;
        boolean secondBlock = false;
        while (true) {
            // The pre-increment steps past the length char, so pos is then the first char of the
            // chunk.
            String chunk = data.substring(++pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int i = 0;
            do {
                int mask;
                // The XOR mask cycles through seven values by position and is combined with the
                // block key.
                switch (i % 7) {
                    case 0: mask = 124; break;
                    case 1: mask = 99; break;
                    case 2: mask = 65; break;
                    case 3: mask = 107; break;
                    case 4: mask = 69; break;
                    case 5: mask = 66; break;
                    default: mask = 37; break;
                }
                chars[i] = (char)(chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            // After a chunk, pos points at the next length char; while it is inside the block,
            // that char becomes the next length.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The end of the second block ends the loop; the end of the first switches to the
            // second block's data, starting length and key.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\r';
            pos = -1;
            key = 53;
            secondBlock = true;
        }
        // Both tables are set only after the loop, and decrypt needs both before its first call.
        encodedStrings = strings;
        decodedStrings = new String[31];
    }
}
