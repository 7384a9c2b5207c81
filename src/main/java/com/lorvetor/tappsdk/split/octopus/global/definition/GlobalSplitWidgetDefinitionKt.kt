package com.lorvetor.tappsdk.split.octopus.global.definition
