package com.lorvetor.tappsdk.playable.models.token.validate
