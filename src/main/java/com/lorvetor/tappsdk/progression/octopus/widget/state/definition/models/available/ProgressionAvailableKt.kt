package com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.available
