package com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset
