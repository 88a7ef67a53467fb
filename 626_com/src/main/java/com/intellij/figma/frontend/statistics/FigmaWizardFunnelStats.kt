package com.intellij.figma.frontend.statistics

/**
 * Reporting seam for the onboarding wizard funnel. The default [Fus] forwards to the FUS usages collector.
 */
interface FigmaWizardFunnelStats {

   /**
    * The wizard started at [startStep]; [stepsDoneAtStart] is the number of steps that were already done.
    */
   fun started(startStep: FigmaWizardStepId, stepsDoneAtStart: Int)

   /** [step] was completed; [completion] tells how. */
   fun stepCompleted(step: FigmaWizardStepId, completion: FigmaWizardStepCompletion)

   /** The user pressed Back: went from [fromStep] (the later card) to the previous card. */
   fun back(fromStep: FigmaWizardStepId)

   /** Every step is done. [selfAttestedCount] is the number of steps the user self-attested. */
   fun finished(selfAttestedCount: Int)

   /** The user closed the wizard before finishing; [lastStep] is the active card at that point. */
   fun abandoned(lastStep: FigmaWizardStepId)

   /**
    * Forwards each call to the matching `FigmaConnectUsagesCollector.logWizard*` method.
    */
   object Fus : FigmaWizardFunnelStats {
      // Plain pass-through with no filtering. FigmaWizardFunnelTracker decides which events fire
      // and reports each step at most once.
      override fun started(startStep: FigmaWizardStepId, stepsDoneAtStart: Int) {
         FigmaConnectUsagesCollector.logWizardStarted(startStep, stepsDoneAtStart)
      }

      override fun stepCompleted(step: FigmaWizardStepId, completion: FigmaWizardStepCompletion) {
         FigmaConnectUsagesCollector.logWizardStepCompleted(step, completion)
      }

      override fun back(fromStep: FigmaWizardStepId) {
         FigmaConnectUsagesCollector.logWizardStepBack(fromStep)
      }

      override fun finished(selfAttestedCount: Int) {
         // The tracker passes the size of its whole self-attested set, so the count can include
         // steps that were also skipped.
         FigmaConnectUsagesCollector.logWizardFinished(selfAttestedCount)
      }

      override fun abandoned(lastStep: FigmaWizardStepId) {
         FigmaConnectUsagesCollector.logWizardAbandoned(lastStep)
      }
   }
}
