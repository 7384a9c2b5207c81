/*
 * Returns a user UUID, using systemUUID and falling back to keystoreUUID only when that is null.
 */
package com.lorvetor.tappsdk.split.octopus.global.user

import android.content.Context
import com.lorvetor.tappsdk.core.global.keystoreUUID
import com.lorvetor.tappsdk.core.global.systemUUID

class GlobalSplitWidgetUser {

    internal fun uuid(context: Context): String {

        return systemUUID(context) ?: keystoreUUID()
    }

}
