/*
 * Defines the fixed set of log levels, and each subclass carries its level name as an upper-case
 * raw string.
 */
package com.lorvetor.tappsdk.core.logger.level

/**
 * Logger Level Type
 */
sealed class LoggerLevel(val rawValue: String) {

    class Info: LoggerLevel("INFO")

    class Error: LoggerLevel("ERROR")

    class Debug: LoggerLevel("DEBUG")

    class Warning: LoggerLevel("WARNING")

    class Analytics: LoggerLevel("ANALYTICS")
}
