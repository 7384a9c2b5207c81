package com.lorvetor.tappsdk.split.octopus
