package com.lorvetor.tappsdk.core.octopus.app.receivers

/**
 * These are private to this file, so no other file can use them.
 */
private val OCTO_EXECUTE_REQUEST = "octo_execute_request"

private val OCTO_ACTION_CLICK = "octo_action_click"
private val OCTO_ACTION_UPDATE = "octo_action_update"
