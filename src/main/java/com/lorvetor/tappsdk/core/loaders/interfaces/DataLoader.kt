/*
 * Empty marker type that the byte-loading data extension is defined on.
 */
package com.lorvetor.tappsdk.core.loaders.interfaces

interface DataLoader
