package com.lorvetor.tappsdk.split.octopus.global.alignment.states
