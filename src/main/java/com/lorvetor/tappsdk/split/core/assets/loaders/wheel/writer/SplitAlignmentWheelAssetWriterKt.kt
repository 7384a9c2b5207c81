package com.lorvetor.tappsdk.split.core.assets.loaders.wheel.writer
