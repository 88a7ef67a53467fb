/*
 * Logs usage-statistics counter events for a session's call features through IntelliJ's event-log
 * API, all under one event group. The on/off events for telephony, microphone, screen sharing and
 * camera each carry one boolean field, while the joined, window and left events carry only the
 * project. Each public method records exactly one event, so callers choose the event by the method
 * they call. The object also holds one boolean flag, separate from the events.
 */
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.BooleanEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

object TelephonyStatisticsCollector : CounterUsagesCollector() {
    private val STAT_GROUP_ID = ","
    /**
     * Every event below is registered on this group, and getGroup hands it to the statistics
     * framework; the second argument is the group's version.
     */
    private val EVENT_GROUP = EventLogGroup("ebqdabncdw", 4)

    private val telephony_enabled: BooleanEventField = EventFields.Boolean("ftnrahY`nyfkrnh")
    private val microphone_enabled: BooleanEventField = EventFields.Boolean("a`eq`kq{p}dqk")
    private val screen_share_enabled: BooleanEventField = EventFields.Boolean("soc}~iyyuZ{~qeml")
    private val camera_enabled: BooleanEventField = EventFields.Boolean("iq~vkx")


    /**
     * Session start, session end and the telephony action all reuse the telephony_enabled field,
     * so these events differ only by their event id.
     */
    private val session_started = EVENT_GROUP.registerEvent("t~ussvwtf", telephony_enabled)
    private val session_ended = EVENT_GROUP.registerEvent("fou{|voQpa`", telephony_enabled)
    private val telephony = EVENT_GROUP.registerEvent("th~gg~f", telephony_enabled)
    private val microphone = EVENT_GROUP.registerEvent("aooopk`q", microphone_enabled)
    private val screen_share = EVENT_GROUP.registerEvent("pm_c~iup{},qbjn", screen_share_enabled)
    private val camera = EVENT_GROUP.registerEvent("i`|mxo", camera_enabled)

    /**
     * These events have no fields, so each log records only the project, which may be null.
     */
    private val call_joined = EVENT_GROUP.registerEvent("ifrof_rkmv")
    private val call_window = EVENT_GROUP.registerEvent("twnyy/\u007fjyo{|wlAdjn")
    private val call_left = EVENT_GROUP.registerEvent("ifro`hahs")
    private val session_left = EVENT_GROUP.registerEvent("\u007f~vgz|uasWpa`")


    override fun getGroup(): EventLogGroup {
        return EVENT_GROUP
    }

    /**
     * The value is logged as given, so turning the feature on and turning it off are the same
     * event with true or false.
     */
    fun onTelephonyEnabledFromAction(project: Project?, enabled: Boolean) {
        telephony.log(project, enabled)
    }

    fun onCwmSessionStarted(project: Project?, telephonyEnabled: Boolean) {
        session_started.log(project, telephonyEnabled)
    }

    fun onCwmSessionEnded(project: Project?, telephonyEnabled: Boolean) {
        session_ended.log(project, telephonyEnabled)
    }

    fun onMicrophoneEnabled(project: Project?, microphoneEnabled: Boolean) {
        microphone.log(project, microphoneEnabled)
    }

    fun onScreenShareEnabled(project: Project?, screenShareEnabled: Boolean) {
        screen_share.log(project, screenShareEnabled)
    }

    fun onCameraEnabled(project: Project?, cameraEnabled: Boolean) {
        camera.log(project, cameraEnabled)
    }

    fun onCallJoined(project: Project?) {
        call_joined.log(project)
    }

    fun onShowCallWindowFromHost(project: Project?) {
        call_window.log(project)
    }

    fun onLeaveCallAtClient(project: Project?) {
        call_left.log(project)
    }

    fun onLeaveSessionAtClient(project: Project?) {
        session_left.log(project)
    }

    /**
     * The object is a singleton, so every caller in the process shares this value; it starts false
     * until setFlag is called.
     */
    private var flagValue: Boolean = false

    /**
     * JvmStatic lets Java callers use this accessor as a static method on the class.
     */
    @JvmStatic
    fun setFlag(flag: Boolean) {
        flagValue = flag
    }

    @JvmStatic
    fun getFlag(): Boolean {
        return flagValue
    }

    // True while the flag is not set.
    @JvmStatic
    fun isFlagUnset(): Boolean {
        return !getFlag()
    }
}
