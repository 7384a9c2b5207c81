package com.lorvetor.tappsdk.split.octopus.global.events
