package com.lorvetor.tappsdk.playable.core.services.scratch.animations.path
