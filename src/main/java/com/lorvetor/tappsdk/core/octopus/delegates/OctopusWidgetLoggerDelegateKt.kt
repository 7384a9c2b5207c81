package com.lorvetor.tappsdk.core.octopus.delegates
