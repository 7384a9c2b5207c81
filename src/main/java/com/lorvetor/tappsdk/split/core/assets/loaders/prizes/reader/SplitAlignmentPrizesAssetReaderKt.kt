package com.lorvetor.tappsdk.split.core.assets.loaders.prizes.reader
