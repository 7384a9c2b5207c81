package com.lorvetor.tappsdk.split.octopus.executes.harvest.unavailable
