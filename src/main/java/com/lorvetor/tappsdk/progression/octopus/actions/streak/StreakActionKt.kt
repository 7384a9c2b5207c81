package com.lorvetor.tappsdk.progression.octopus.actions.streak
