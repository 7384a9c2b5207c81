/*
 * Lists the service hosts for each environment; current always returns Prod.
 */
package com.lorvetor.tappsdk.core.environment

internal enum class Environment constructor(val rawValue: String) {
	Dev(rawValue = "dev.service.example"),
	Prod(rawValue = "prod.service.example");

	companion object {
		internal val current: Environment
			get() = Prod
	}
}
