package com.lorvetor.tappsdk.progression.octopus.widget
