/*
 * Rich projection lookup state that already holds a computed session projection.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionProjection

internal class RichProjectionReady(val projection: SessionProjection) : RichProjectionLookup
