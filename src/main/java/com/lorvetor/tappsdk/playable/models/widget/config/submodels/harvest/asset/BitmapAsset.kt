/*
 * Declares an open base class with no members, extended by Asset.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset

open class BitmapAsset
