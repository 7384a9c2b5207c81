package com.lorvetor.tappsdk.playable.octopus.executes.scratch.unavailable
