package com.lorvetor.tappsdk.playable.octopus.executes.wheel.spin
