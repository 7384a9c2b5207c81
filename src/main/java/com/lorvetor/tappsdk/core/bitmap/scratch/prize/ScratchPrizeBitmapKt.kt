package com.lorvetor.tappsdk.core.bitmap.scratch.prize
