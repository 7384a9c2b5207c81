package com.lorvetor.tappsdk.progression.models.streaks
