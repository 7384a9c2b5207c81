/*
 * Empty marker that bounds the asset type a widget source holds.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset

interface AssetSource
