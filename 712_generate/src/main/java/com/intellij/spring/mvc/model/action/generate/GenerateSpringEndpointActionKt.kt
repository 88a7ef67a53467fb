/*
 * Defines private shared values: a template group name and a logger keyed to
 * GenerateSpringEndpointAction.
 */
@file:JvmName("GenerateSpringEndpointActionKt")

package com.intellij.spring.mvc.model.action.generate

import com.intellij.openapi.diagnostic.Logger

private const val MVC_TEMPLATE_GROUP = "Spring MVC"
private val LOG = Logger.getInstance(GenerateSpringEndpointAction::class.java)
