/*
 * Declares an empty class with no members or behavior.
 */
package com.lorvetor.tappsdk.octopus.executes.playable

class PlayableExecute
