package com.lorvetor.tappsdk.playable.octopus.widget.global.user
