/*
 * Declares SplitAlignmentWheel as a class with no members or behaviour.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.wheel

class SplitAlignmentWheel
