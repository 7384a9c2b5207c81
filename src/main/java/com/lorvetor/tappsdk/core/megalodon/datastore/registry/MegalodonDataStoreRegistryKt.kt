/*
 * Resolves a DataStore file name to a path inside a fixed folder under the app's no-backup
 * directory, creating that folder first.
 */
package com.lorvetor.tappsdk.core.megalodon.datastore.registry

import android.content.Context

import java.io.File

/**
 * [MegalodonDataStoreRegistry] File Location
 */
internal fun Context.dataStoreFile(file: String): File {
    val directory = File(applicationContext.noBackupFilesDir, "datastore_tapp_go")
    directory.mkdirs()
    val destination = File(directory, file)
    return destination
}
