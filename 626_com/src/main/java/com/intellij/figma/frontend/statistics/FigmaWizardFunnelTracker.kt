package com.intellij.figma.frontend.statistics

/**
 * Decides which wizard-funnel events fire, from step transitions
 * ([onStarted] / [onStepCompleted] / [onAllStepsDone] / [onClosed]) and user navigation ([onBack])
 * reported by the wizard binding.
 *
 * All calls are guarded by a lock. Calls made before [onStarted] are ignored.
 */
class FigmaWizardFunnelTracker(
   private val stats: FigmaWizardFunnelStats = FigmaWizardFunnelStats.Fus
) {
   private val lock = Any()
   private var started = false
   private var terminated = false
   /**
    * Seeded with the steps done at start, so those never produce a stepCompleted event.
    */
   private val reported = mutableSetOf<FigmaWizardStepId>()
   private val selfAttested = mutableSetOf<FigmaWizardStepId>()
   private val skipped = mutableSetOf<FigmaWizardStepId>()

   /**
    * Marks [step] as self-attested (the user clicked Done with no real verification). Reported as
    * [FigmaWizardStepCompletion.SELF_ATTESTED] on the next [onStepCompleted] unless the step is also skipped.
    */
   fun markSelfAttested(step: FigmaWizardStepId) {
      synchronized(lock) {
         selfAttested += step
      }
   }

   /**
    * Marks [step] as a sanctioned skip. Reported as [FigmaWizardStepCompletion.SKIPPED] on the next
    * [onStepCompleted].
    */
   fun markSkipped(step: FigmaWizardStepId) {
      synchronized(lock) {
         skipped += step
      }
   }

   fun onStarted(startStep: FigmaWizardStepId, alreadyDone: Set<FigmaWizardStepId>) = synchronized(lock) {
      // A repeated onStarted is ignored, including its alreadyDone set.
      if (started) return@synchronized
      started = true
      reported.addAll(alreadyDone)
      stats.started(startStep, alreadyDone.size)
   }

   fun onStepCompleted(step: FigmaWizardStepId) = synchronized(lock) {
      // Each step is reported at most once; steps already done at start count as reported.
      // Ignore pre-start transitions too.
      if (!started) return@synchronized
      if (!reported.add(step)) return@synchronized
      // Skipped is checked first, so a step marked both skipped and self-attested reports SKIPPED.
      val completion = when {
         step in skipped -> FigmaWizardStepCompletion.SKIPPED
         step in selfAttested -> FigmaWizardStepCompletion.SELF_ATTESTED
         else -> FigmaWizardStepCompletion.REAL
      }
      stats.stepCompleted(step, completion)
   }

   fun onBack(fromStep: FigmaWizardStepId) = synchronized(lock) {
      // Not gated on terminated, so Back still reports after finish or abandon.
      if (!started) return@synchronized
      stats.back(fromStep)
   }

   fun onAllStepsDone() = synchronized(lock) {
      if (!started || terminated) return@synchronized
      // Shared with onClosed, so only the first of finished or abandoned fires.
      terminated = true
      // Marks are never cleared, so this also counts steps that were skipped or already done at
      // start.
      stats.finished(selfAttested.size)
   }

   fun onClosed(lastStep: FigmaWizardStepId?) = synchronized(lock) {
      // Skip if the wizard never actually started, already finished, or has no active step to report.
      if (!started || terminated || lastStep == null) return@synchronized
      terminated = true
      stats.abandoned(lastStep)
   }
}
