package com.lorvetor.tappsdk.progression.octopus.widget.global.logger
