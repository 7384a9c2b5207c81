/*
 * States of one tracked job; FAILED and SUCCEEDED are the terminal ones.
 */
package com.lorvetor.tappsdk.core.jellyfish.service.enums

enum class JellyfishServiceState {
    FAILED, RUNNING, ENQUEUED, SUCCEEDED
}
