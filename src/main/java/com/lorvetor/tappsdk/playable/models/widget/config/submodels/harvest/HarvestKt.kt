package com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest
