package com.lorvetor.tappsdk.progression.core.loaders.assets.template
