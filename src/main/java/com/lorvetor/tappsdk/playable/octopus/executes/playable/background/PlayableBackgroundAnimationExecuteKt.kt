package com.lorvetor.tappsdk.playable.octopus.executes.playable.background
